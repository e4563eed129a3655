/*
 * Supplies a RecyclerView with one image cell per drawable resource ID in an int array, inflating
 * row_card1 for each cell and loading the picture through Picasso. The decoded image size comes
 * from the static SettingsActivity.screenWidth, so that field must be set before items bind. The
 * cell's box size comes from the width and height given to the constructor.
 */
package com.mitabex.durgamathalivewallpaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    LayoutInflater inflater;
    private Context context;
    int[] images;
    int width, height;

    public ImageAdapter(Context context, int[] images, int width, int height) {
        this.context = context;
        this.images = images;
        this.width = width;
        this.height = height;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Decodes at screenWidth/2.5 by screenWidth/1.5, so a 1080-pixel-wide screen gives 432 by
        // 720 pixels.
        Picasso.with(context).load(images[position]).resize((int) (SettingsActivity.screenWidth / 2.5f), (int) (SettingsActivity.screenWidth / 1.5f)).into(holder.imageView);
        // The box is a fraction of the given size: with 1080 by 1920, the width is 1080/3.2 = 337
        // and the height is 1920/3.6 = 533 pixels.
        holder.imageView.getLayoutParams().width = (int) (width / 3.2);
        holder.imageView.getLayoutParams().height = (int) (height / 3.6);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_card1, viewGroup, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivPic);
        }
    }
}
