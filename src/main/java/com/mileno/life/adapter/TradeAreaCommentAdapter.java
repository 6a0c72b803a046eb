/*
 * Edits a list of comments, one row per product. Each row has a product image, a grid of comment
 * pictures, a star bar with a score label, and an editable text field. Typing and star taps write
 * straight into the CommentsInfo objects held in comments, which getComments hands back to the
 * caller. Picture taps are reported through CommentActionListener along with the row position.
 * setListener must be called before the user can tap, because those calls are not null-checked.
 * The text watcher is attached only while the field has focus, so setText during a rebind does not
 * write into any comment.
 */
package com.mileno.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mileno.life.R;
import com.mileno.life.api.ApiUrls;
import com.mileno.life.bean.CommentsInfo;
import com.mileno.life.custom.StarBarView;
import com.mileno.life.custom.flowtaglayout.FlowTagLayout;
import com.mileno.life.custom.flowtaglayout.OnTagSelectListener;
import com.mileno.life.utils.glide.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeAreaCommentAdapter extends RecyclerView.Adapter implements PicGridAdapter.PicActionListener {

    private CommentActionListener listener;
    /**
     * Only ever grows. addComments appends and nothing in the adapter removes entries.
     */
    private ArrayList<CommentsInfo> comments = new ArrayList<>();
    private Context context;

    public TradeAreaCommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same data duplicates rows. It
     * also replaces the Context used for inflating and image loading.
     */
    public void addComments(ArrayList<CommentsInfo> commentsInfos, Context context, int commentType) {
        this.comments.addAll(commentsInfos);
        this.context = context;
        notifyDataSetChanged();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored Context, not the parent's.
        return new TradeAreaCommentAdapter.CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trade_area_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        ShowImageUtils.showImageViewToRoundedCorners(context, R.drawable.iv_touxiang, ApiUrls.IMG_BASE_URL + comments.get(position).getProductPic(), viewHolder.productImage);
        // Single-check mode means selectedList holds one index, which the listener reads with
        // selectedList.get(0).
        viewHolder.tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        // A new grid adapter is created on every bind, and it reports picture actions back to this
        // adapter.
        PicGridAdapter picAdapter = new PicGridAdapter(context);
        picAdapter.setListener(this);
        viewHolder.tagLayout.setAdapter(picAdapter);
        picAdapter.setItems(comments.get(position).getCommentImgs());
        viewHolder.starNumText.setText(comments.get(position).getStarCount() + "分");
        // The previous bind's watcher is removed before setText. Otherwise setText would fire it
        // and overwrite the comment of the row this holder showed before.
        if (viewHolder.textWatcher != null) {
            viewHolder.commentEdit.removeTextChangedListener(viewHolder.textWatcher);
        }
        viewHolder.commentEdit.setText(comments.get(position).getCommentContent());
        viewHolder.tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelected(FlowTagLayout parent, View view, List<Integer> selectedList) {
                // The tapped view's id tells an image tile apart from its delete control.
                switch (view.getId()) {
                    case R.id.iv_comment_image:
                        if (comments.get(position).getCommentImgs().size() > 0) {
                            // An index equal to the image count is one past the last image and
                            // counts as add. For example, with 3 images, index 3 calls onAddImage,
                            // while 0 to 2 call onChangeImage.
                            if (comments.get(position).getCommentImgs().size() == selectedList.get(0)) {
                                listener.onAddImage(position);
                            } else {
                                listener.onChangeImage(position, selectedList.get(0));
                            }
                        } else {
                            // With no images yet, any tap on an image tile counts as add.
                            listener.onAddImage(position);
                        }
                        break;
                    case R.id.ll_del:
                        listener.onDeleteImage(position, selectedList.get(0));
                        break;
                    default:
                        break;
                }

            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes to the comment at the position captured when this row was bound.
                comments.get(position).setCommentContent(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) { }

        };
        // Attaching on focus and detaching on blur means only the focused field syncs its text
        // into its comment.
        viewHolder.commentEdit.setOnFocusChangeListener((v, isFocus) -> {
            if (isFocus) {
                viewHolder.commentEdit.addTextChangedListener(textWatcher);
            } else {
                viewHolder.commentEdit.removeTextChangedListener(textWatcher);
            }
        });
        viewHolder.textWatcher = textWatcher;
        // A holder that is already focused when it is rebound gets no focus-change event, so the
        // watcher is attached here instead.
        if (viewHolder.commentEdit.hasFocus()) {
            viewHolder.commentEdit.addTextChangedListener(textWatcher);
        }
        viewHolder.commentEdit.setTag(position);
        viewHolder.starBar.setStarRating(comments.get(position).getStarCount());
        viewHolder.starBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bar's current rating into the model first, then updates the score
                // label from the stored value.
                comments.get(position).setStarCount(viewHolder.starBar.getStarRating());
                setStarText(viewHolder.starNumText, comments.get(position).getStarCount());
            }
        });
    }

    /**
     * Changes the label only for whole values from 1 to 5. A rating of 3.5 or 0 leaves the
     * previous text in place.
     */
    private void setStarText(TextView text, float starCount) {
        if (starCount == 5) {
            text.setText("5分");
        } else if (starCount == 4) {
            text.setText("4分");
        } else if (starCount == 3) {
            text.setText("3分");
        } else if (starCount == 2) {
            text.setText("2分");
        } else if (starCount == 1) {
            text.setText("1分");
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onPicClick(int changePos) {

    }

    @Override
    public void onPicMove(int oldPos, int newPos) {
        listener.onDeleteImage(oldPos, oldPos);
    }

    @Override
    public void onPicRemove(int removePos) {

    }

    /**
     * Returns the live list, so the caller sees every edit written during binding.
     */
    public ArrayList<CommentsInfo> getComments() {
        return this.comments;
    }

    //添加图片监听，用于获取当前评论的编号
    public interface CommentActionListener {
        void onAddImage(int position);

        void onDeleteImage(int position, int pos);

        void onChangeImage(int position, int pos);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        FlowTagLayout tagLayout;
        EditText commentEdit;
        StarBarView starBar;
        TextView starNumText;
        /**
         * Remembers the watcher from the last bind so the next bind can remove it before calling
         * setText.
         */
        TextWatcher textWatcher;

        public CommentViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            tagLayout = (FlowTagLayout) itemView.findViewById(R.id.fl_comment);
            commentEdit = (EditText) itemView.findViewById(R.id.et_comment);
            starBar = (StarBarView) itemView.findViewById(R.id.sbv_starbar);
            starNumText = (TextView) itemView.findViewById(R.id.tv_starNum);
        }
    }
}
