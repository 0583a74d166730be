/*
 * Shows Event items in a RecyclerView, each as a title, body text and an image loaded by Picasso.
 * Callers pass a fresh list to updateItems, which replaces the held list and redraws every row;
 * getItem reads by the same positions the list shows.
 */
package com.lornenix.malayalam.netradaan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.pojo.Event;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; updateItems copies elements into it rather than keeping the caller's
     * list object.
     */
    private List<Event> itemList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public Event getItem(final int position) {
        return itemList.get(position);
    }

    public void updateItems(final List<Event> itemList) {
        this.itemList.clear();
        // Reverses the caller's list in place before copying, so the last element received is
        // shown first: input [A, B, C] displays C, B, A.
        Collections.reverse(itemList);
        this.itemList.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final Event item = itemList.get(pos);
        final ViewHolder h = (ViewHolder) holder;
        h.vTitle.setText(item.getTitle());
        h.vBody.setText(item.getBody());
        // Picasso loads the image asynchronously and sets it on the view when ready.
        Picasso.get().load(item.getImage()).into(h.vImage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_events, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vTitle, vBody;
        private ImageView vImage;

        public ViewHolder(View v) {
            super(v);
            vTitle = v.findViewById(R.id.txt_title);
            vBody = v.findViewById(R.id.txt_body);
            vImage = v.findViewById(R.id.img_event);
        }
    }
}
