/*
 * Mutable holder for one product comment: every field has a getter and a setter, so a screen can
 * fill it in piece by piece.
 */
package com.mileno.life.bean;

import java.util.List;

public class CommentsInfo {

    /**
     * Null until set; nothing here creates an empty list.
     */
    private List<String> commentImgs;
    private String productId;
    private String productPic;
    /**
     * A float, so half stars such as 4.5 fit; no range is enforced here.
     */
    private float starCount;
    private String commentContent;

    public List<String> getCommentImgs() {
        return commentImgs;
    }

    public void setCommentImgs(List<String> commentImgs) {
        this.commentImgs = commentImgs;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public float getStarCount() {
        return starCount;
    }

    public void setStarCount(float starCount) {
        this.starCount = starCount;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
