/*
 * Callback told the new favourite state after OnFavoriteClickListener stores it.
 */
package com.zalralor.useractions;

public interface OnUserActionFavorite {
    void onFavoriteSuccess(boolean isFavorite);
}
