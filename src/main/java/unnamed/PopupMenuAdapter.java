/*
 * Supplies the rows of the filter popup list. The fragment's four option lists are sort, category,
 * industry and salary range, and the adapter picks one of them from the id of the tab view the
 * popup was opened from. getCount and getView both turn that id into a number from 1 to 4, or 0
 * for an unknown id, which gives no rows. A row gets a check mark when its name equals the
 * fragment's current filter string for that list. Each row's layout gets a
 * SearchFilterClickListener holding this adapter and the row position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.android.R;

class PopupMenuAdapter extends BaseAdapter {

    final RecruitFragment outer;

    private LayoutInflater inflater = null;

    View anchorView;

    public PopupMenuAdapter(RecruitFragment fragment, View anchorView, Context context){
        super();
        outer = fragment;
        inflater = LayoutInflater.from(context);
        this.anchorView = anchorView;
    }

    @Override
    public int getCount() {
        
        // Maps the anchor id to a list; for example, the hotjob tab gives 2, which reads
        // outer.categorys. This mapping must match the one in getView, or the row count and the
        // row contents would come from different lists.
        int judge = (anchorView.getId() == R.id.zonghe) ? 1:
                    (anchorView.getId() == R.id.hotjob) ? 2:
                    (anchorView.getId() == R.id.hangye) ? 3:
                    (anchorView.getId() == R.id.xinzi) ? 4:0;

        switch (judge){
            case 0:
                return 0;
            case 1:
                // These lists start empty in the fragment, so the popup has no rows until the
                // first successful search response fills them.
                return outer.sorts.size();
            case 2:
                return outer.categorys.size();
            case 3:
                return outer.industrys.size();
            case 4:
                return outer.salaryRanges.size();
        }
        
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The row position itself is returned here, not the option object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;

        // Only a new row is inflated and looked up. The holder is kept in the view's tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate( R.layout.popup_select_job_menu_layout_item, null);

            vh.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            vh.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            vh.checkIcon = (ImageView) convertView.findViewById(R.id.image);
            vh.countText = (TextView) convertView.findViewById(R.id.recommendCount);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        /*
        第一项不显示数量
         */
        if(position == 0){
            // The first row never shows a count. The sort and salary cases below hide the count on
            // every row anyway.
            vh.countText.setVisibility(View.INVISIBLE);
        }else {
            vh.countText.setVisibility(View.VISIBLE);
        }


        int judge = (anchorView.getId() == R.id.zonghe) ? 1:
                (anchorView.getId() == R.id.hotjob) ? 2:
                        (anchorView.getId() == R.id.hangye) ? 3:
                                (anchorView.getId() == R.id.xinzi) ? 4:0;


        switch (judge){
            case 1:
                vh.nameText.setText(outer.sorts.get(position).screenName);
                vh.countText.setVisibility(View.INVISIBLE);

                // The check mark is chosen by comparing names. sortFilter starts as "最新发布", so a
                // sort row with that exact name appears checked before the user picks anything.
                if(outer.sorts.get(position).screenName.equals(outer.sortFilter))
                    vh.checkIcon.setVisibility(View.VISIBLE);
                else
                    vh.checkIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                vh.nameText.setText(outer.categorys.get(position).categoryName);
                // The int count is concatenated with "" so it is passed to setText as text.
                vh.countText.setText(outer.categorys.get(position).count + "");

                if(outer.categorys.get(position).categoryName.equals(outer.categoryFilter))
                    vh.checkIcon.setVisibility(View.VISIBLE);
                else
                    vh.checkIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                vh.nameText.setText(outer.industrys.get(position).industryName);
                vh.countText.setText(outer.industrys.get(position).count + "");

                if(outer.industrys.get(position).industryName.equals(outer.industryFilter))
                    vh.checkIcon.setVisibility(View.VISIBLE);
                else
                    vh.checkIcon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                vh.nameText.setText(outer.salaryRanges.get(position).screenName);
                vh.countText.setVisibility(View.INVISIBLE);

                if(outer.salaryRanges.get(position).screenName.equals(outer.salaryFilter))
                    vh.checkIcon.setVisibility(View.VISIBLE);
                else
                    vh.checkIcon.setVisibility(View.INVISIBLE);
                break;

        }



        // A new listener is attached on every bind, so a recycled row always carries its current
        // position.
        vh.itemLayout.setOnClickListener(new SearchFilterClickListener(this, position));


        return convertView;
    }
}
