/*
 * Builds a three-page ViewPager whose pages each show one OnlinePlayer array as a ListView, with
 * titles supplied through ViewPagerTabProvider. instantiateItem maps position 0 to the month list,
 * 1 to the week list and any other position to the day list, matching the order of mTitles. Each
 * page uses an inner ItemAdapter that inflates multigame_res_row rows, reuses them through a
 * ViewHolder tag, and puts gold, silver and bronze medals on the first three rows. Players are
 * shown in the order the arrays already have; nothing here sorts them.
 */
package hr.telrivan.android.models;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.viewpagertabs.ViewPagerTabProvider;

import hr.telrivan.android.R;
import hr.telrivan.android.helper.ProfileImageHelper;

public class RangAdapter extends PagerAdapter implements ViewPagerTabProvider {
    protected Activity mContext;
    /**
     * Index order must match the branches in instantiateItem: 0 is month, 1 is week, 2 is day.
     * getTitle indexes this array directly, so a position outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] mTitles = {"Mjesečna", "Tjedna", "Dnevna"};

    OnlinePlayer[] week, month, day;

    /**
     * The lists arrive in day, week, month order, but the pages show them as month, week, day. The
     * arrays are kept by reference.
     */
    public RangAdapter(Activity mcontext, OnlinePlayer[] day_list, OnlinePlayer[] week_list, OnlinePlayer[] month_list) {
        mContext = mcontext;
        day = day_list;
        week = week_list;
        month = month_list;
    }

    @Override
    public String getTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match the length of mTitles and the three branches in instantiateItem.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough to match them.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The ListView is wrapped in a RelativeLayout, and that outer layout is what gets added to
        // the pager and returned. destroyItem therefore removes the same view it receives as its
        // key.
        RelativeLayout v = new RelativeLayout(mContext);
        ListView t = new ListView(mContext);
        ViewGroup.LayoutParams ll = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        t.setLayoutParams(ll);

        if (position == 0) {
            t.setAdapter(new ItemAdapter(month));
        } else if (position == 1) {
            t.setAdapter(new ItemAdapter(week));
        } else {
            t.setAdapter(new ItemAdapter(day));
        }
        v.addView(t);
        ((ViewPager) container).addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    class ItemAdapter extends BaseAdapter {
        OnlinePlayer[] sorted;

        /**
         * The parameter is named month, but it receives whichever list the page position selects.
         */
        public ItemAdapter(OnlinePlayer[] month) {
            sorted = month;
        }

        @Override
        public int getCount() {
            // A null array here throws NullPointerException when the ListView asks for the count.
            return sorted.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the player, so code that needs the player must
            // index sorted itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A null convertView means a fresh row, which is inflated and gets a new holder.
            // Otherwise the row is recycled, so every field below must be set again on each call.
            if (convertView == null) {
                view = mContext.getLayoutInflater().inflate(R.layout.multigame_res_row, parent, false);
                holder = new ViewHolder();
                holder.pic = (ImageView) view.findViewById(R.id.player_pic);
                holder.medal = (ImageView) view.findViewById(R.id.medal);
                holder.br_points = (TextView) view.findViewById(R.id.player_points);
                holder.name = (TextView) view.findViewById(R.id.player_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            ProfileImageHelper pih = new ProfileImageHelper();
            // The value from getDrawSmall for the player's picture id is used directly as a
            // drawable resource id.
            holder.pic.setImageResource(pih.getDrawSmall(sorted[position].getPictureId()));
            holder.name.setText(sorted[position].getUsername());
            // Concatenating with an empty string builds a String, so setText receives text.
            holder.br_points.setText("" + sorted[position].getPoints());
            // The first three positions get a medal: for example, position 2 shows bronze and
            // position 3 hides it. The visibility is set in both branches because a recycled row
            // may still carry a medal from a top-three row. GONE also removes the medal's space
            // from the layout.
            if (position >= 0 && position <= 2) {
                if (position == 0) {
                    holder.medal.setImageResource(R.drawable.gold);
                } else if (position == 1) {
                    holder.medal.setImageResource(R.drawable.silver);
                } else {
                    holder.medal.setImageResource(R.drawable.bronze);
                }
                holder.medal.setVisibility(View.VISIBLE);
            } else {
                holder.medal.setVisibility(View.GONE);

            }
            return view;
        }

        /**
         * Caches the four child views found once per inflated row, so recycled rows skip the
         * findViewById lookups.
         */
        private class ViewHolder {
            ImageView medal;
            ImageView pic;
            TextView br_points;
            TextView name;
        }
    }

}
