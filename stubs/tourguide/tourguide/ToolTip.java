// Part of a small replacement of the tour guide library (not served here): what the tooltip says
// and how it looks.
package tourguide.tourguide;

import android.view.Gravity;
import android.view.animation.Animation;

public class ToolTip {
    String title = "", description = "";
    int textColor, backgroundColor;
    int gravity = Gravity.CENTER;
    Animation enterAnimation;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Ignored in this stub, unlike the tour guide library, which draws a tooltip shadow when set.
     */
    public ToolTip setShadow(boolean shadow) {
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }
}
