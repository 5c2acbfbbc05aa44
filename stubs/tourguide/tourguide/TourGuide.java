// Small replacement of the tour guide library (not served here): playOn shows the overlay and the
// tooltip beside a view, cleanUp removes them.
package tourguide.tourguide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TourGuide {
    private Activity activity;
    private ToolTip toolTip;
    private Overlay overlay;
    private View overlayView;
    private TextView toolTipView;

    public enum Technique {
        Click
    }

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is ignored in this stub, unlike the tour guide library, which stores it for
     * the guide's behaviour.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    /**
     * The pointer is ignored here, so nothing marks the view, unlike the tour guide library, which
     * draws an animated pointer on it.
     */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(final View view) {
        // Over the whole window, above the screen that is still being made.
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        if (overlay != null) {
            // Not clickable, so touches reach the views below.
            overlayView = new View(activity);
            overlayView.setBackgroundColor(overlay.backgroundColor);
            root.addView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (toolTip != null) {
            toolTipView = new TextView(activity);
            toolTipView.setText(toolTip.title + "\n" + toolTip.description);
            toolTipView.setTextColor(toolTip.textColor);
            toolTipView.setBackgroundColor(toolTip.backgroundColor);
            toolTipView.setPadding(24, 24, 24, 24);
            root.addView(toolTipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Placed once both are laid out: on the gravity's side of the view, kept on screen.
            root.post(new Runnable() {
                @Override
                public void run() {
                    int[] at = new int[2], rootAt = new int[2];
                    view.getLocationInWindow(at);
                    root.getLocationInWindow(rootAt);
                    int x = at[0] - rootAt[0], y = at[1] - rootAt[1];
                    int w = toolTipView.getWidth(), h = toolTipView.getHeight();
                    int horizontal = toolTip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    int vertical = toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    x += horizontal == Gravity.LEFT ? -w : horizontal == Gravity.RIGHT ? view.getWidth() : (view.getWidth() - w) / 2;
                    y += vertical == Gravity.TOP ? -h : vertical == Gravity.BOTTOM ? view.getHeight() : (view.getHeight() - h) / 2;
                    toolTipView.setX(Math.max(0, Math.min(x, root.getWidth() - w)));
                    toolTipView.setY(Math.max(0, Math.min(y, root.getHeight() - h)));
                    if (toolTip.enterAnimation != null)
                        toolTipView.startAnimation(toolTip.enterAnimation);
                }
            });
        }
        return this;
    }

    public void cleanUp() {
        for (View added : new View[]{overlayView, toolTipView}) {
            if (added != null && added.getParent() != null)
                ((ViewGroup) added.getParent()).removeView(added);
        }
    }
}
