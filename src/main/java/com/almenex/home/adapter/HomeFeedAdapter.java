/*
 * Feeds a RecyclerView with three kinds of rows, chosen per entry: a like-live panel, a found
 * panel, or a video row. Binding a panel row saves that row's view in a field, so the public
 * refresh, init and resize methods act on the panel bound most recently and do nothing before one
 * is bound. Video rows store their adapter position as the tag on three views. One shared click
 * listener reads that tag back to find the entry and passes the click to ItemActionListener. The
 * play button counts as a video click and every other video view as an item click.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.almenex.home.entity.DataListObj;
import com.almenex.home.video.MPlayerTextureVideoView;
import com.almenex.home.view.CVHomeFoundView;
import com.almenex.home.view.CVHomeLikeLiveView;
import com.almenex.home.view.DragChangeTopMarginImageView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.NetworkUtil;
import com.gallalia.Common.VideoCacheUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.List;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataListObj> items;
    private LayoutInflater inflater;
    private Context context;
    private final Fragment fragment;
    private ItemActionListener listener;
    private CVHomeFoundView.OnFoundScrollListener foundListener;
    /**
     * Found panel from the latest bindFound call while foundEnabled was true; null until then.
     */
    private CVHomeFoundView foundView;
    /**
     * Like-live panel from the latest bindLikeLive call; null until a like-live row has been
     * bound.
     */
    private CVHomeLikeLiveView likeLiveView;
    private CVHomeLikeLiveView.HomeLikeLiveListener likeLiveListener;
    private MPlayerTextureVideoView.VideoListener videoListener;
    /**
     * When false, found rows are bound with nothing at all: no fragment, no listener, no refresh.
     */
    private boolean foundEnabled = true;
    /**
     * Set through setRefreshOnBind. It gates only refreshData; the fragment and listener are still
     * attached on every bind.
     */
    private boolean refreshOnBind = true; //bindholder时是否刷新

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens without a listener, or while DisplayUtils.isFastClick reports true.
            if (listener == null || DisplayUtils.isFastClick()) {
                return;
            }
            // bindVideo rewrites this tag on every bind, so a recycled holder always reports the
            // position it currently shows.
            int position = (int) v.getTag();
            // Only the play button's id is reported as a video click. The video view and its cover
            // image fall through to onItemClick, along with the position.
            if (v.getId() == R.id.videoPlayIV) {
                listener.onVideoClick(items.get(position));
            } else {
                listener.onItemClick(items.get(position), position);
            }
        }
    };

    public HomeFeedAdapter(Context context, List<DataListObj> items,
                           ItemActionListener listener, Fragment fragment,
                           CVHomeFoundView.OnFoundScrollListener foundListener,
                           MPlayerTextureVideoView.VideoListener videoListener, String cityId,
                           CVHomeLikeLiveView.HomeLikeLiveListener likeLiveListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes to it show up here.
        this.items = items;
        this.listener = listener;
        this.fragment = fragment;
        this.foundListener = foundListener;
        this.videoListener = videoListener;
        this.likeLiveListener = likeLiveListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers follow getItemViewType: 2 is like-live, 1 is found, and anything else gets
        // a video row.
        if (viewType == 2) {
            return new LikeLiveHolder(inflater.inflate(R.layout.item_home_likelive_view, parent, false));
        } else if (viewType == 1) {
            return new FoundHolder(inflater.inflate(R.layout.item_homefoundview, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.home_rcvlist_item_media_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the entry, so the holder casts rely on
        // onCreateViewHolder using the same mapping.
        if (getItemViewType(position) == 2) {
            bindLikeLive((LikeLiveHolder) holder);
        } else if (getItemViewType(position) == 1) {
            bindFound((FoundHolder) holder, items.get(position));
        } else {
            bindVideo((VideoHolder) holder, items.get(position), position);
        }
    }

    /**
     * The entry's own data is not used. The panel loads its content itself through refreshData,
     * which runs on every bind.
     */
    private void bindLikeLive(final LikeLiveHolder holder) {
        likeLiveView = holder.likeLiveView;
        if (fragment != null) {
            likeLiveView.setFragmentManager(fragment.getFragmentManager());
        }
        holder.likeLiveView.refreshData();
        holder.likeLiveView.setListener(likeLiveListener);
    }

    private void bindFound(final FoundHolder holder, DataListObj item) {
        if (foundEnabled) {
            holder.foundView.setFragment(fragment);
            foundView = holder.foundView;
            if (refreshOnBind) {
                holder.foundView.refreshData();
            }
            holder.foundView.setListener(foundListener);
        }
    }

    /**
     * Holders are recycled, so every view is first put back to a default state: play button and
     * spinner hidden, cover shown, text image hidden. The item-specific branches below then show
     * only what this entry needs.
     */
    private void bindVideo(final VideoHolder holder, final DataListObj item, int position) {
        holder.videoView.setTag(position);
        holder.videoView.getCoverIV().setTag(position);
        holder.playButton.setTag(position);
        holder.videoView.setOnClickListener(itemClickListener);
        holder.videoView.getCoverIV().setOnClickListener(itemClickListener);
        holder.playButton.setOnClickListener(itemClickListener);
        holder.playButton.setVisibility(View.GONE);
        holder.loadingProgress.setVisibility(View.GONE);
        holder.videoView.getCoverIV().setVisibility(View.VISIBLE);
        holder.videoView.setVideoListenter(this.videoListener);
        holder.textImageView.setVisibility(View.GONE);
        if ((item.Main != null && !CommonUtils.isBlank(item.Main.MainImgUrl))
                || DialogHelper.isActivityUsable(context)) {
        }
        // If Main is null, only the reset state above applies to the row.
        if (item.Main != null) {
            if (!CommonUtils.isBlank(item.Main.MainImgUrl)) {
                // Image loads are skipped when DialogHelper.isActivityUsable returns false for the
                // context. The cover slot then keeps whatever it already holds.
                if (DialogHelper.isActivityUsable(context)) {
                    Glide.with(context).load(item.Main.MainImgUrl).skipMemoryCache(true).crossFade().centerCrop().into(holder.videoView.getCoverIV());
                }

                // The text overlay is considered only when a main image URL exists. Without one,
                // the overlay stays hidden even if TextImgUrl is set.
                if (!CommonUtils.isBlank(item.Main.TextImgUrl)) {
                    holder.textImageView.setVisibility(View.VISIBLE);
                    if (DialogHelper.isActivityUsable(context)) {
                        Glide.with(context).load(item.Main.TextImgUrl).skipMemoryCache(true).crossFade().centerCrop().into(holder.textImageView);
                    }
                }
            }

            // Only MainType 2 with a non-blank VideoUrl gets a video source. Any other case passes
            // nulls to setUpLocal, which clears a source left over from recycling.
            if (item.Main.MainType == 2 && !CommonUtils.isBlank(item.Main.VideoUrl)) {
                holder.videoView.setUpLocal(item.Main.VideoUrl, VideoCacheUtils.getVideoCachePath(item.Main.VideoUrl));
                // When a cache path already exists, the spinner and play button both stay hidden
                // from the reset. Otherwise, on wifi with isDownloaded true the row shows the
                // spinner; in every other case it shows the play button.
                if (VideoCacheUtils.getExistingCachePath(item.Main.VideoUrl) == null) {
                    if (NetworkUtil.isWifi(context) && VideoCacheUtils.isDownloaded(item.Main.VideoUrl)) {
                        holder.loadingProgress.setVisibility(View.VISIBLE);
                        holder.playButton.setVisibility(View.GONE);
                    } else {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.loadingProgress.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.videoView.setUpLocal(null, null);
            }
        }

    }

    /**
     * No change is signalled here, so the caller has to notify the adapter after swapping lists.
     */
    public void setItems(List<DataListObj> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is never asked about a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isLike is checked first, so an entry with both flags becomes a like-live row (type 2).
        return items.get(position).isLike ? 2 : items.get(position).isFind ? 1 : 0;
    }

    public void setRefreshOnBind(boolean enabled) {
        refreshOnBind = enabled;
    }

    /**
     * Initialize found view
     */
    public void initFound() {
        // Each panel method below checks for null first, so it does nothing until its kind of row
        // has been bound.
        if (foundView != null) {
            foundView.initFoundData();
        }
    }

    /**
     * Refresh found view data
     */
    public void refreshFound() {
        if (foundView != null) {
            foundView.refreshData();
        }
    }

    /**
     * Refresh like-live data
     */
    public void refreshLikeLive() {
        if (likeLiveView != null) {
            likeLiveView.refreshData();
        }
    }

    /**
     * Passes the call on to the like-live panel's own hotel refresh.
     */
    public void refreshHotels() {
        if (likeLiveView != null) {
            likeLiveView.refreshHotels();
        }
    }

    /**
     * Show pop tips for like-live
     */
    public void showLikePopTips() {
        if (likeLiveView != null) {
            likeLiveView.showPopTips();
        }
    }

    /**
     * Update like-live top params and size by the given offset
     */
    public void resizeLikeLive(int offset) {
        if (likeLiveView != null) {
            // Both calls get the same offset: top params first, then size.
            likeLiveView.updateLikeLiveRLTopParams(offset);
            likeLiveView.changeSize(offset);
        }
    }

    public class FoundHolder extends RecyclerView.ViewHolder {

        public CVHomeFoundView foundView;

        public FoundHolder(View itemView) {
            super(itemView);
            // The found panel is looked up by the view id test3_found inside the inflated item.
            foundView = (CVHomeFoundView) itemView.findViewById(R.id.test3_found);
        }
    }

    public class LikeLiveHolder extends RecyclerView.ViewHolder {

        public CVHomeLikeLiveView likeLiveView;

        public LikeLiveHolder(View itemView) {
            super(itemView);
            likeLiveView = (CVHomeLikeLiveView) itemView.findViewById(R.id.homeLikeLiveView);
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder {

        public MPlayerTextureVideoView videoView;
        public DragChangeTopMarginImageView textImageView;
        public ImageView playButton;
        public ProgressBar loadingProgress;

        public VideoHolder(View itemView) {
            super(itemView);
            videoView = (MPlayerTextureVideoView) itemView.findViewById(R.id.video);
            // Looping is set once when the holder is created, so every video row loops from then
            // on, whatever it is later bound to.
            videoView.setLooping(true);
            textImageView = (DragChangeTopMarginImageView) itemView.findViewById(R.id.videoTxtIV);
            playButton = (ImageView) itemView.findViewById(R.id.videoPlayIV);
            loadingProgress = (ProgressBar) itemView.findViewById(R.id.videoLoadingProgress);
        }
    }

    /**
     * onItemClick receives the position, while onVideoClick receives only the entry.
     */
    public interface ItemActionListener {
        void onItemClick(DataListObj item, int position);

        void onVideoClick(DataListObj item);
    }

}
