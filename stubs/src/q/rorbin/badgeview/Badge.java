// Stand-in for the QBadgeView library's Badge interface (not served by any registry).
package q.rorbin.badgeview;

public interface Badge {

    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setBadgeText(String text);

    String getBadgeText();

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setShowShadow(boolean showShadow);

    Badge bindTarget(android.view.View targetView);
}
