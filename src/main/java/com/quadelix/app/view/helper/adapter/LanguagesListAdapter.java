/*
 * Lists languages with a check box each, supports text filtering and exposes first-letter sections
 * for a fast-scroll index. Two lists are kept: mLanguages is the caller's full list, and
 * mFilteredLanguages is a shallow copy that the RecyclerView actually displays. getFilter builds a
 * LanguageFilter over a snapshot of the full list; its results are copied into the displayed list
 * and the adapter is notified. Both lists share the same Language objects, so toggling a row's
 * selection through the displayed list also changes that entry in the full list. Sections are
 * computed once, at construction.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quadelix.app.R;
import com.quadelix.app.model.Language;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LanguagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable, SectionIndexer{

    public interface OnItemClickListener {
        void onClickItem(View item, Language language);
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        @Bind(R.id.textView)
        public TextView textView;

        @Bind(R.id.checkBox)
        public CheckBox checkBox;

        public ViewHolderItem(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private static final String TAG = LanguagesListAdapter.class.getSimpleName();

    /**
     * The same list object the constructor received, not a copy.
     */
    private final List<Language> mLanguages;

    /**
     * publishResults replaces this list's contents in place; the reference itself never changes.
     */
    private final List<Language> mFilteredLanguages;

    private Context mContext;

    private final OnItemClickListener mListener;

    /**
     * Distinct first characters, built once in the constructor while the displayed list still
     * equals the full list.
     */
    private List<String> mSectionsList;

    public List<Language> getLanguages() {
        return mLanguages;
    }

    public List<Language> getFilteredLanguage() {
        return mFilteredLanguages;
    }

    /**
     * A new filter is made on each call, so it snapshots mLanguages as it is at that moment.
     */
    @Override
    public Filter getFilter() {
        return new LanguageFilter(this, mLanguages);
    }

    class LanguageFilter extends Filter {

        private final LanguagesListAdapter adapter;

        private final List<Language> originalList;

        private final List<Language> filteredList;

        /**
         * Copying into a new list decouples the filter from later changes to the adapter's full
         * list.
         */
        private LanguageFilter(LanguagesListAdapter adapter, List<Language> originalList) {
            super();
            this.adapter = adapter;
            this.originalList = new LinkedList<>(originalList);
            filteredList = new ArrayList<>();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The results list is reused across runs, so it is cleared first.
            filteredList.clear();
            final FilterResults results = new FilterResults();

            if (constraint.length() == 0) {

               Log.d(TAG, "constraint.length()");
                filteredList.addAll(originalList);

            } else {
                // Matching is a case-insensitive substring test on the trimmed query. For example,
                // " Span" becomes "span" and matches "Spanish".
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final Language language : originalList) {

                    if (language.getName().toLowerCase().contains(filterPattern.toLowerCase())) {
                        filteredList.add(language);
                    }

                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Copies into the displayed list rather than replacing it, so the final field and the
            // list returned by getFilteredLanguage stay the same object.
            adapter.getFilteredLanguage().clear();
            adapter.getFilteredLanguage().addAll((ArrayList<Language>) results.values);
            adapter.notifyDataSetChanged();
        }
    }

    public LanguagesListAdapter(ArrayList<Language> languages,
                                Context context,
                                OnItemClickListener listener) {

        mLanguages = languages;

        // ArrayList.clone is shallow: it makes a new list holding the same Language objects.
        mFilteredLanguages = (ArrayList<Language>) languages.clone();

        mContext = context;
        mListener = listener;
        mSectionsList = getSectionsList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_list_language, parent, false);

        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

        viewHolderItem.textView.setText(mFilteredLanguages.get(position).getName());

        viewHolderItem.checkBox.setChecked(mFilteredLanguages.get(position).isSelect());

        // Flips the box on screen and the model flag separately, then hands the updated language
        // to the listener. The position is the one captured at bind time.
        viewHolderItem.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                viewHolderItem.checkBox.setChecked(!viewHolderItem.checkBox.isChecked());

                mFilteredLanguages.get(position).setSelect(!mFilteredLanguages.get(position).isSelect());

                mListener.onClickItem(view, mFilteredLanguages.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {

        return mFilteredLanguages.size();

    }

    /**
     * Keeps first characters without repeats, case-sensitively and in order of first appearance.
     * For example, English, Estonian, French gives E, F.
     */
    private List<String> getSectionsList(){

        List<String> sections = new ArrayList<>();

        for(Language language : mFilteredLanguages){
            String fLetter = language.getName().charAt(0)+"";
            int index = sections.indexOf(fLetter);
            if(index < 0){
                sections.add(fLetter);
            }
        }

        return sections;
    }

    @Override
    public Object[] getSections() {
         return mSectionsList.toArray();
    }

    @Override
    public int getPositionForSection(int pos) {

        return 0;
    }

    /**
     * Positions past the end are clamped to the last item, so 10 with five items becomes 4. The
     * result is the index of that item's first letter in the sections.
     */
    @Override
    public int getSectionForPosition(int pos) {

        pos = (pos >= mFilteredLanguages.size()) ? mFilteredLanguages.size() - 1 : pos;

        Language language = mFilteredLanguages.get(pos);

        String fLetter = language.getName().charAt(0)+"";

        return mSectionsList.indexOf(fLetter);
    }
}
