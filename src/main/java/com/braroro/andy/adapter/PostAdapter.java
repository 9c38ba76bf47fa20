/*
 * Binds a list of FeedItem objects to list rows. It inflates the post_item_g layout once per new
 * row and caches its child views in a PostViewHolder stored as the row's tag. getView copies each
 * post's fields into the views. It shows or hides the video, audio and photo icons according to
 * bits of postType. When the photo bit is set, loadMedia builds a media URL from the post id and
 * passes it, with the image view, to the application's image loader. Because rows are recycled,
 * every branch sets both the shown and the hidden state.
 */
package com.braroro.andy.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braroro.andy.BraroroApplication;
import com.braroro.andy.R;
import com.braroro.andy.AppConstants;

import java.util.ArrayList;

public class PostAdapter extends BaseAdapter {

    /**
     * Entries are cast to FeedItem in getView, so any other element type throws
     * ClassCastException.
     */
    ArrayList posts;
    public String[] keys;
    BraroroApplication app;
    /**
     * The inflater of the activity that built this adapter.
     */
    private LayoutInflater inflater = null;

    /**
     * Makes the image visible first, because a recycled row may have hidden it in getView's
     * no-photo branch. The URL is the server_url string resource followed by the getmedia path, so
     * post id 42 gives p_id=42, with p_type fixed at 2. The URL is stored as the view's tag before
     * the image loader receives the view.
     */
    private void loadMedia(ImageView image, long postId) {
        image.setVisibility(View.VISIBLE);
        String url = app.getString(R.string.server_url) + "/content/getmedia.php?p_id=" + postId + "&p_type=2";
        image.setTag(url);
        app.imageLoader.display(url, image);
    }

    public PostAdapter(Activity activity, ArrayList items, String[] keys) {
        this.posts = items;
        this.keys = keys;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The application singleton supplies the server URL resource and the image loader used by
        // loadMedia.
        app = BraroroApplication.getInstance();
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int location) {
        return location;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        PostViewHolder holder;
        // The post at this position is read before the row is inflated or reused, so every value
        // below belongs to it.
        FeedItem post = (FeedItem) posts.get(position);

        String date = post.dateStr;
        String roughTime = post.timeStr;
        String postText = post.postText;
        int mediaFlags = post.postType;
        String userName = post.username;
        int userType = post.userType;
        String mediaMeta = post.mediaMeta;
        String kCode = post.vehicleId;
        int sLevel = post.seriousLevel;
        int dislikes = post.dislikeCount;
        int likes = post.likeState;
        int replies = post.commentCount;
        long pId = post.postId;

        // Only a new row is inflated and searched for its child views; a recycled convertView
        // already carries its holder as its plain tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.post_item_g, null);
            holder = new PostViewHolder();

            holder.roughTime = (TextView) vi.findViewById(R.id.roughTimeTv);
            holder.date = (TextView) vi.findViewById(R.id.dateTv);
            holder.post = (TextView) vi.findViewById(R.id.postTv);
            holder.userName = (TextView) vi.findViewById(R.id.userNameTv);
            holder.videoIcon = (ImageView) vi.findViewById(R.id.videoIconIv);
            holder.audioIcon = (ImageView) vi.findViewById(R.id.audioIconIv);
            holder.photoIcon = (ImageView) vi.findViewById(R.id.photoIconIv);
            holder.photo = (ImageView) vi.findViewById(R.id.gPhotoIv);
            holder.kCode = (TextView) vi.findViewById(R.id.kCodeTv);
            holder.meta = (TextView) vi.findViewById(R.id.metaTv);
            holder.likeIcon = (ImageView) vi.findViewById(R.id.postLikeIv);
            holder.comments = (LinearLayout) vi.findViewById(R.id.commentsLl);

            // setTag(Object) and the keyed setTag at the end of getView are separate slots, so the
            // holder and the post id don't overwrite each other.
            vi.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        holder.roughTime.setText(roughTime);
        holder.date.setText(date);
        // Post text is parsed as HTML, so markup in it is rendered rather than shown literally.
        holder.post.setText(Html.fromHtml(postText));
        holder.userName.setText(userName);
        // userType indexes AppConstants.iconIds directly, so it must be a valid index into that
        // array or ArrayIndexOutOfBoundsException is thrown.
        holder.userName.setCompoundDrawablesWithIntrinsicBounds(AppConstants.iconIds[userType], 0, 0, 0);
        // Styling is applied when sLevel is 16 and undone otherwise, since rows are recycled.
        if (sLevel == 16) {
            // The second call replaces this colour, so only 0xFFFFF7DF takes effect.
            holder.userName.setBackgroundColor(0xEBA112);
            holder.userName.setBackgroundColor(0xFFFFF7DF);
            holder.userName.setPadding(5, 2, 5, 2);
        } else {
            holder.userName.setBackgroundResource(0);
            holder.userName.setPadding(0, 0, 0, 0);
        }

        // Each media kind is one bit of postType. For example, 10 (8 plus 2) shows the video and
        // photo icons, hides the audio icon, loads the photo and shows the meta line.
        if ((mediaFlags & 8) > 0) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        if ((mediaFlags & 4) > 0) {
            holder.audioIcon.setVisibility(View.VISIBLE);
        } else {
            holder.audioIcon.setVisibility(View.GONE);
        }

        if ((mediaFlags & 2) > 0) {
            holder.photoIcon.setVisibility(View.VISIBLE);
            loadMedia(holder.photo, pId);
        } else {
            holder.photoIcon.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
        }

        // Any value above 1 shows the meta text, so a postType of 1 hides it while 2, 4 or 8 shows
        // it.
        if (mediaFlags > 1) {
            holder.meta.setVisibility(View.VISIBLE);
            holder.meta.setText(Html.fromHtml(mediaMeta));
        } else {
            holder.meta.setVisibility(View.GONE);
        }

        // The comments layout is hidden only when both the reply count and the dislike count are
        // zero.
        if (replies == 0 && dislikes == 0) {
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.comments.setVisibility(View.VISIBLE);
        }

        // The like icon is tagged with the row position, while the row itself is tagged with the
        // post id below. Both use the same key, but on different views.
        holder.likeIcon.setTag(R.id.sql_id_tag, position);
        // Any positive likeState shows the filled icon; zero or a negative value shows the
        // outline.
        if (likes > 0) {
            holder.likeIcon.setImageResource(R.drawable.ic_favorite_black);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_favorite_border);
        }

        holder.kCode.setText(kCode);

        // Rewritten on every bind, so a recycled row never keeps the previous post's id under this
        // key.
        vi.setTag(R.id.sql_id_tag, post.postId);


        return vi;
    }
}
