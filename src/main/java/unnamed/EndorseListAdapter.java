/*
 * Binds EndorseItem rows in an endorsement list: avatar, nickname, industry and detail text, with
 * null strings passed through the activity's nullToEmpty. Each row view is tagged with its item,
 * and a row click opens UserProfileActivity for that item's id and nickname.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalio.android.R;
import com.galvalio.android.activity.EndorseListActivity;
import com.galvalio.android.activity.UserProfileActivity;

public class EndorseListAdapter extends AutoItemAdapter<EndorseItem> {

    final EndorseListActivity activity;

    public EndorseListAdapter(EndorseListActivity activity, Context context, int layout) {
        super(context, layout);
        this.activity = activity;
    }

    /**
     * Called as each row is bound; the index argument is not used.
     */
    @Override
    protected void bindItem(int index, EndorseItem item, @NonNull View view) {
        ImageView imageView_Avatar = (ImageView) view.findViewById(R.id.avatar_img);
        TextView textView_Nickname = (TextView) view.findViewById(R.id.nickname);
        TextView textView_Industry = (TextView) view.findViewById(R.id.industry);
        TextView textView_Detail = (TextView) view.findViewById(R.id.detail);

        ImageLoader.getInstance(activity.getActivity()).displayImage(item.url, imageView_Avatar, false, ImageDefaults.endorseDefaultAvatar, ImageDefaults.endorseDefaultAvatar);
        textView_Nickname.setText(activity.nullToEmpty(item.nickName));
        textView_Industry.setText(activity.nullToEmpty(item.industry));
        textView_Detail.setText(activity.nullToEmpty(item.detail));

        // Each bind overwrites these activity values, so they hold the most recently bound row.
        // onItemClicked reads the row's own item from the tag on itemView instead.
        view.setTag(R.id.avatar_img, item);
        EndorseListActivity.setContent(activity, item.nickName);
        EndorseListActivity.setPageIndex(activity, item.id);

    }

    @Override
    protected void onItemClicked(View itemView) {
        // Reads the item back under the same R.id.avatar_img key that bindItem stored it with.
        EndorseItem item = (EndorseItem) itemView.getTag(R.id.avatar_img);
        // item.id is sent as the uid extra, converted by string concatenation and then
        // Long.parseLong, so a non-numeric id throws NumberFormatException.
        activity.startActivity(new Intent(activity, UserProfileActivity.class).putExtra("nickName",item.nickName).putExtra("uid",Long.parseLong(""+item.id)));

    }

}
