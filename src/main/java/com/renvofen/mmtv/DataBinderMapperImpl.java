/*
 * Builds a data binding object for an inflated view from its layout resource id. A static table
 * maps each supported layout id to a case number from 1 to 6. getDataBinder switches on that
 * number and checks the root view's tag against the tag string expected for that layout. For the
 * larger layouts it first collects the child views into an array with DataBindingBase.mapBindings
 * and hands typed entries to the binding constructor. It then sets every dirty flag and calls
 * invalidateAll. Layout ids outside the table yield null, and collectDependencies names one
 * further mapper.
 */
package com.renvofen.mmtv;

import databinding.DataBindingBase;
import databinding.DebugMetaStore;
import databinding.FullscreenFragment;

import ui.binding.AdvanceSearchLayoutBindingImpl;
import ui.binding.ArticleListBindingImpl;
import ui.binding.DatePickerDialogBindingImpl;
import ui.binding.SearchFragmentBindingImpl;
import ui.binding.SearchIncludedBinding;
import ui.binding.SettingsFragmentBindingImpl;
import ui.binding.TagListFragmentBindingImpl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.renvofen.mmtv.presentation.common.view.PaginationWidget;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DebugMetaStore {
  /**
   * Keys are layout resource ids and values are the case numbers used below. SparseIntArray.get
   * returns 0 for an absent key, so 0 is never used as a value and callers test for a value above
   * zero.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);
  static {
    layoutIds.put(R.layout.dialog_fragment_date_picker, 1);
    layoutIds.put(R.layout.fragment_category_list, 2);
    layoutIds.put(R.layout.fragment_search, 3);
    layoutIds.put(R.layout.fragment_settings, 4);
    layoutIds.put(R.layout.fragment_tag_list, 5);
    layoutIds.put(R.layout.layout_advance_search, 6);
  }

  /**
   * Returns null for an unknown layout id. For a known id it throws RuntimeException when the root
   * view has no tag. It throws IllegalArgumentException when the tag differs from the one
   * expected, for example a view tagged "layout/fragment_search_0" passed with the
   * fragment_settings id.
   */
  @Override
  public DataBindingBase getDataBinder(FullscreenFragment component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Any id not put into layoutIds reads as 0 here and falls through to the final return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Cases 1 and 6 pass only the component and view; no mapped view array is built for them
        // in this method.
        case  1: {
          if ("layout/dialog_fragment_date_picker_0".equals(tag)) {
            return new DatePickerDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_date_picker is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_category_list_0".equals(tag)) {
            // The constructor below reads entries by fixed index and casts each to a widget type.
            // If the layout's view order changes, these indices must change with it, or the cast
            // throws ClassCastException.
            Object[] bindings = DataBindingBase.mapBindings(component, view, 20, null, ArticleListBindingImpl.viewsWithIds);
            ArticleListBindingImpl binding = new ArticleListBindingImpl(component, view,
                (FrameLayout) bindings[5], (FrameLayout) bindings[15], (AppCompatTextView) bindings[7],
                (FrameLayout) bindings[18], (AppCompatTextView) bindings[9], (ConstraintLayout) bindings[12],
                (PaginationWidget) bindings[11], (ProgressBar) bindings[17], (RecyclerView) bindings[10],
                (RecyclerView) bindings[16], (NestedScrollView) bindings[4], (TabLayout) bindings[2],
                (ViewPager2) bindings[3]);
            // -1L sets all 64 bits, so every flag reads as set until the binding clears them.
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_category_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_search_0".equals(tag)) {
            // Passing SearchFragmentBindingImpl.includes lets slot 2 hold a SearchIncludedBinding
            // rather than a plain view, as the cast below requires.
            Object[] bindings = DataBindingBase.mapBindings(component, view, 29, SearchFragmentBindingImpl.includes,
                SearchFragmentBindingImpl.viewsWithIds);
            SearchFragmentBindingImpl binding = new SearchFragmentBindingImpl(component, view,
                (FrameLayout) bindings[24], (AppCompatTextView) bindings[12], (SearchIncludedBinding) bindings[2],
                (AppCompatTextView) bindings[7], (FrameLayout) bindings[27], (AppCompatTextView) bindings[14],
                (ConstraintLayout) bindings[17], (PaginationWidget) bindings[16], (ProgressBar) bindings[26],
                (RecyclerView) bindings[21], (RecyclerView) bindings[15], (RecyclerView) bindings[25],
                (ChipGroup) bindings[23], (AppCompatTextView) bindings[20], (NestedScrollView) bindings[4],
                (AppCompatImageView) bindings[11], (AppCompatEditText) bindings[10],
                (AppCompatTextView) bindings[22]);
            binding.dirtyFlags = -1L;
            // Links the included binding back to its parent through containingBinding. The link is
            // skipped when includedBinding is null.
            DataBindingBase included = binding.includedBinding;
            if (included != null) {
              included.containingBinding = binding;
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((ConstraintLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_settings_0".equals(tag)) {
            Object[] bindings = DataBindingBase.mapBindings(component, view, 19, null, SettingsFragmentBindingImpl.viewsWithIds);
            SettingsFragmentBindingImpl binding = new SettingsFragmentBindingImpl(component, view,
                (SwitchCompat) bindings[8], (AppCompatTextView) bindings[16], (ConstraintLayout) bindings[0],
                (AppCompatTextView) bindings[17], (View) bindings[9], (View) bindings[13],
                (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[12]);
            binding.dirtyFlags = -1L;
            // Unlike the other cases, the root is reached through the binding's rootLayout field
            // (slot 0). The binding is stored with view.setTag under a fixed key instead of
            // setRootTag.
            binding.rootLayout.setTag(null);
            // id of the tag under which the root view keeps its binding
            view.setTag(2131362090, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_tag_list_0".equals(tag)) {
            Object[] bindings = DataBindingBase.mapBindings(component, view, 23, null, TagListFragmentBindingImpl.viewsWithIds);
            TagListFragmentBindingImpl binding = new TagListFragmentBindingImpl(component, view,
                (FrameLayout) bindings[9], (FrameLayout) bindings[18], (LinearLayout) bindings[10],
                (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[6],
                (ShapeableImageView) bindings[11], (FrameLayout) bindings[21], (AppCompatTextView) bindings[8],
                (ConstraintLayout) bindings[15], (PaginationWidget) bindings[14], (ProgressBar) bindings[20],
                (RecyclerView) bindings[13], (RecyclerView) bindings[19], (NestedScrollView) bindings[2],
                (TabLayout) bindings[3], (ViewPager2) bindings[4]);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_tag_list is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/layout_advance_search_0".equals(tag)) {
            return new AdvanceSearchLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_advance_search is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId.
    return null;
  }

  /**
   * This form takes several root views. It returns null for an empty array. For a known layout it
   * only checks that the first view has a tag; every path that does not throw ends in return null.
   */
  @Override
  public DataBindingBase getDataBinder(FullscreenFragment component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns a one-element list holding the androidx base adapters mapper.
   */
  @Override
  public List<DebugMetaStore> collectDependencies() {
    ArrayList<DebugMetaStore> result = new ArrayList<DebugMetaStore>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
