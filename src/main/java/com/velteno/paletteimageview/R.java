package com.velteno.paletteimageview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int paletteOffsetX = 0x7f04028a;
    public static final int paletteOffsetY = 0x7f04028b;
    public static final int palettePadding = 0x7f04028c;
    public static final int paletteRadius = 0x7f04028d;
    public static final int paletteShadowRadius = 0x7f04028e;
    public static final int paletteSrc = 0x7f04028f;
    private attr() {}
  }

  public static final class color {
    public static final int colorAccent = 0x7f06006b;
    public static final int colorPrimary = 0x7f06007d;
    public static final int colorPrimaryDark = 0x7f06007e;
    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 0x7f07004b;
    public static final int activity_vertical_margin = 0x7f07004c;
    private dimen() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0e0003;
    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f10004b;
    private string() {}
  }

  public static final class styleable {
    public static final int PaletteImageView_paletteOffsetX = 0;
    public static final int PaletteImageView_paletteOffsetY = 1;
    public static final int PaletteImageView_palettePadding = 2;
    public static final int PaletteImageView_paletteRadius = 3;
    public static final int PaletteImageView_paletteShadowRadius = 4;
    public static final int PaletteImageView_paletteSrc = 5;
    public static final int[] PaletteImageView = {
      0x7f04028a, 0x7f04028b, 0x7f04028c, 0x7f04028d, 0x7f04028e, 0x7f04028f
    };
    private styleable() {}
  }
}
