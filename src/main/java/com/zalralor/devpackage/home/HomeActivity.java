package com.zalralor.devpackage.home;

import com.zalralor.devpackage.categories.CategoriesActivity;

/**
 * The launcher: the top-level categories.
 */
public class HomeActivity extends CategoriesActivity {
}
