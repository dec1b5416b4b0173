#!/usr/bin/env bash
# Build step run by Maven in "initialize": puts the classes of each AAR on the class path
# (target/classes), makes R for the app and for each AAR with aapt, writes the resource
# file Robolectric reads (target/resources.ap_), and makes the backend stand-in's key.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(); pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "../../aars/$n.aar"); fi
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar/$n/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && jar xf "$(realpath "$j")"); done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
rm -rf $T/classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_ -A src/main/assets
# the two library R classes checked into src stay; aapt makes none for them
rm -f $T/generated-sources/r/com/itheima/view/R.java $T/generated-sources/r/com/velteno/paletteimageview/R.java
if [ ! -f $T/backend.p12 ]; then
  san=$(grep -o 'api\.[a-z.-]*\.example' stubs/hosts | sort -u | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.shop.example \
    -ext "SAN=$san" -keystore $T/backend.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
fi
