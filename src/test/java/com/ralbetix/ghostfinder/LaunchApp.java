/*
 * Builds MainActivity through its full set-up and prints the view tree under the content root.
 * Each view takes one line with its class name, indented two spaces for each level of nesting.
 */
package com.ralbetix.ghostfinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetix.ghostfinder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what MainActivity's screen shows (see README).
 * Surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Buttons are TextViews too, so their labels print in quotes; other views print only their
        // class name.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
