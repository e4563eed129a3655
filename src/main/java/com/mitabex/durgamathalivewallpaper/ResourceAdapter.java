/*
 * Binds a list of drawable resource IDs to row_card1 cells in a RecyclerView. Each cell loads its
 * picture through Picasso and shows the app icon until the picture is ready. The decoded size
 * comes from the static MainActivity.screenWidth, which must be set before items bind. The box
 * size comes from the width and height given to the constructor.
 */
package com.mitabex.durgamathalivewallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {

    LayoutInflater inflater;
    private Context context;
    int width, height, spacing;
    ArrayList<Integer> images;

    /**
     * Takes a raw ArrayList and stores it as a list of Integer IDs. Every element must be an
     * Integer resource ID; any other element fails with a ClassCastException when its item is
     * bound.
     */
    public ResourceAdapter(Context context, ArrayList images, int width, int height, int spacing) {
        this.context = context;
        this.images = images;
        this.width = width;
        this.height = height;
        this.spacing = spacing;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, int position) {

            Picasso.with(context).load(images.get(position)).resize((int) (MainActivity.screenWidth / 2.5f), (int) (MainActivity.screenWidth / 1.5f)).placeholder(R.drawable.appicon).into(holder.imageView);
            // The box is half the given width by the height divided by 3.8; with 1080 by 1920 that
            // is 540 by 505 pixels.
            holder.imageView.getLayoutParams().width = (width / 2);
            holder.imageView.getLayoutParams().height = (int) (height / 3.8);
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_card1, viewGroup, false);
        ResourceViewHolder viewHolder = new ResourceViewHolder(view);
        return viewHolder;
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivPic);
        }
    }

}
