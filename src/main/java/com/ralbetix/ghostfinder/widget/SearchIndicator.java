/*
 * Shows a row of dots that light up one per second while a search runs, with a beep for each dot.
 * It inflates the search_indicator layout into itself and collects the dots from the layout's
 * first child in reverse order. startSearch posts a repeating task on a Handler. Each tick lights
 * the next dot, and after the last one the next tick turns them all off again. stopSearch removes
 * the pending task. counter is not reset on stop, so a later start resumes from the same dot.
 */
package com.ralbetix.ghostfinder.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.utils.MySoundManager;

public class SearchIndicator extends LinearLayout{

    private int counter = 0;

    private MySoundManager mySoundManager;

    private ImageView[] imageViews;

    private Handler handler;

    private ViewGroup root;

    public SearchIndicator(Context context) {
        super(context);
        sharedConstructer(context);
    }

    public SearchIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        sharedConstructer(context);
    }

    public SearchIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructer(context);
    }

    public SearchIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        sharedConstructer(context);
    }

    public void sharedConstructer(Context context){
        handler = new Handler();
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.search_indicator,this,true);
        mySoundManager = MySoundManager.getInstance(context);
        // The dot container is the inflated layout's single root. Its child count sets both the
        // array size and the cycle length.
        root = (ViewGroup)getChildAt(0);
        imageViews = new ImageView[root.getChildCount()];
        int j =0;
        // dots are stored in reverse child order
        for(int i=root.getChildCount()-1; i>=0; i--){
            imageViews[j] = (ImageView)root.getChildAt(i);
            imageViews[j++].setImageResource(R.drawable.search_dot2);
        }
    }

    public void startSearch(){
        // The first dot lights one second after the call, not at once.
        handler.postDelayed(runnableTask,1000);
    }

    public void stopSearch(){
        handler.removeCallbacks(runnableTask);
    }

    Runnable runnableTask= new Runnable() {
        @Override
        public void run() {
            try{
                // With three dots, ticks light dots 0, 1 and 2 with a beep each. The fourth tick
                // resets all dots silently and sets counter back to 0.
                if(counter == root.getChildCount()){
                    counter = 0;
                    for(int i=0;i<root.getChildCount(); i++){
                        imageViews[i].setImageResource(R.drawable.search_dot2);
                    }
                }else {
                    imageViews[counter++].setImageResource(R.drawable.search_dot1);
                    mySoundManager.playSound("beep");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }finally {
                // Reposting in finally keeps the cycle going even after a failed tick. Only
                // stopSearch ends it.
                handler.postDelayed(this,1000);
            }
        }
    };
}
