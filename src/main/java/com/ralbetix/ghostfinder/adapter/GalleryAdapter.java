/*
 * Shows saved videos as cards, each with a Glide-loaded thumbnail and play and share buttons.
 * Cards are a quarter of the screen wide and a third high. Both buttons share one listener class:
 * it builds an intent from the media path with type video/mp4, then sends it as a view action to
 * play or as a send action to share.
 */
package com.ralbetix.ghostfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.ralbetix.ghostfinder.R;
import com.ralbetix.ghostfinder.model.Media;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> implements AdapterView.OnItemClickListener {
    private ArrayList<Media> data;
    private int width, height;
    private Context mContext;

    public GalleryAdapter(Context context, ArrayList<Media> data) {
        mContext = context;
        this.data = data;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // On a 1080 by 1920 screen, cards are 270 by 640 pixels, and Glide's override decodes the
        // thumbnail at that same size.
        width = displayMetrics.widthPixels / 4;
        height = displayMetrics.heightPixels / 3;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_gallery, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Media video = data.get(position);
        // The thumbnail is set as the view background through a ViewTarget, not as its image
        // source. The target is kept on the view, so binding it again cancels the earlier load.
        Glide.with(mContext).load(video.getPath()).centerCrop().override(width, height).into(new ViewTarget<ImageView, GlideDrawable>(holder.imageView_ghost) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                holder.imageView_ghost.setBackground(resource);
            }
        });
        // The boolean picks the action: true plays the video, false shares it.
        holder.imageViewPlay.setOnClickListener(new MyClickListner(position, true));
        holder.imageViewShare.setOnClickListener(new MyClickListner(position, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_ghost, imageViewPlay, imageViewShare;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_ghost = (ImageView) itemView.findViewById(R.id.ImageView_ghost);
            imageViewPlay = (ImageView) itemView.findViewById(R.id.imageViewPlay);
            imageViewShare = (ImageView) itemView.findViewById(R.id.imageViewShare);
            imageView_ghost.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    class MyClickListner implements View.OnClickListener {
        int pos;
        boolean shouldPlay;
        MyClickListner(int pos, boolean shouldPlay) {
            this.pos = pos;
            this.shouldPlay = shouldPlay;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(pos).getPath()));
            // Replaces the data set in the constructor and adds the MIME type, so apps that handle
            // mp4 video can match the intent.
            intent.setDataAndType(Uri.parse(data.get(pos).getPath()), "video/mp4");
            if (shouldPlay)
                intent.setAction(Intent.ACTION_VIEW);
            else {
                intent.setAction(Intent.ACTION_SEND);
                // The stream extra reuses the intent's data uri, so the shared file is the same
                // path that play would open.
                intent.putExtra(Intent.EXTRA_STREAM, intent.getData());
            }
            // Started from the adapter's context; if no app matches, startActivity throws
            // ActivityNotFoundException.
            mContext.startActivity(intent);
        }
    }
}
