/*
 * Callback given the server's like count and whether this device likes the item.
 */
package com.zalralor.useractions;

public interface OnUserActionLiked {
    void onLikedSuccess(int likesCount, boolean isLiked);
}
