/*
 * Lists Ngo entries with name and address, plus a phone button that offers the entry's numbers in
 * a popup and opens the dialer for the one picked. Binding stores the current Ngo as the button's
 * tag. The click listener is attached once per holder when it is created, and it reads that tag at
 * click time, so it follows whichever item the reused holder now shows. The Context given to the
 * constructor is passed to every holder for building the popup and starting the dial activity.
 */
package com.lornenix.malayalam.netradaan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornenix.malayalam.netradaan.R;
import com.lornenix.malayalam.netradaan.pojo.Ngo;

import java.util.ArrayList;
import java.util.List;

public class HospitalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Ngo> itemList = new ArrayList<>();
    private Context context;

    public HospitalsAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public Ngo getItem(final int position) {
        return itemList.get(position);
    }

    /**
     * Keeps the order as given and copies the elements, so later additions or removals in mItems
     * do not reach the displayed list.
     */
    public void updateItems(final List<Ngo> mItems) {
        this.itemList.clear();
        this.itemList.addAll(mItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final Ngo item = itemList.get(pos);
        final ViewHolder h = (ViewHolder) holder;
        h.vName.setText(item.getName());
        h.vAddress.setText(item.getAddress());
        // This tag is the only link between the bound item and the click listener below.
        h.vImgBtnPhone.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospitals, parent, false);
        return new ViewHolder(v, context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vName, vAddress;
        private ImageButton vImgBtnPhone;
        private Context c;

        public ViewHolder(View v, Context context) {
            super(v);
            c = context;
            vName = v.findViewById(R.id.txt_title);
            vAddress = v.findViewById(R.id.txt_address);
            vImgBtnPhone = v.findViewById(R.id.imgBtnCall_bank);
            // Created once per holder, not per bind, so it must not capture the item directly.
            vImgBtnPhone.setOnClickListener(new View.OnClickListener() {
                String phone1, phone2;

                @Override
                public void onClick(final View v) {
                    // the holder is recycled, so drop numbers of a previously bound item
                    phone1 = null;
                    phone2 = null;
                    // Read at click time, so it is the item bound most recently to this holder.
                    final Ngo item = (Ngo) vImgBtnPhone.getTag();
                    final String ph1 = item.getPh1(), ph2 = item.getPh2();
                    // A number counts only if it is non-null, non-empty and does not contain the
                    // text "null" anywhere. Hyphens are then removed, so "12-34" becomes "1234".
                    if (ph1 != null && !ph1.contains("null") && !ph1.isEmpty()) {
                        if (ph1.contains("-")) {
                            // replaceAll takes a regex, but a lone "-" outside brackets matches a
                            // literal hyphen.
                            phone1 = ph1.replaceAll("-", "");
                        } else {
                            phone1 = ph1;
                        }
                    }
                    if (ph2 != null && !ph2.contains("null") && !ph2.isEmpty()) {
                        if (ph2.contains("-")) {
                            phone2 = ph2.replaceAll("-", "");
                        } else {
                            phone2 = ph2;
                        }
                    }
                    // If neither number qualifies, the popup still opens, with no entries.
                    final PopupMenu popup = new PopupMenu(c, vImgBtnPhone);
                    if (phone1 != null) {
                        popup.getMenu().add(phone1);
                    }
                    if (phone2 != null) {
                        popup.getMenu().add(phone2);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            try {
                                final Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                // The menu item's title is the number itself. ACTION_DIAL opens
                                // the dialer with it filled in, but does not place the call.
                                final Uri tel = Uri.parse("tel:" + item.getTitle());
                                callIntent.setData(tel);
                                c.startActivity(callIntent);
                                return true;
                            } catch (Exception e) {
                                return false;
                            }
                        }
                    });
                    popup.show();
                }
            });
        }
    }
}
