/*
 * Supplies email address suggestions to an Android list widget through the adapter and filter
 * contract. The constructor copies the given addresses, and getFilter hands out one lazily built
 * SuggestFilter. Its performFiltering builds a suggestion list from the typed text, and
 * publishResults stores that list in displayedEmails, which getCount, getItem, getItemId and
 * getView then read. Until a result is published, displayedEmails is null and getCount reports
 * zero. Every method first checks the static $ledeIncementalChange field; when it is set and
 * isNeedPatch returns true, the method returns what accessDispatch gives instead of running its
 * own body.
 */
package com.netease.pluginlogin.email;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.lede.patchbase.LedeIncementalChange;

import java.util.ArrayList;
import java.util.List;

public class EmailSuggestAdapter extends BaseAdapter implements Filterable {
    /**
     * While this stays null, every method of the adapter runs its own body.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * performFiltering appends each of these domains to the typed local part, in this order, after
     * the matching stored addresses.
     */
    private static final String[] EMAIL_DOMAINS = {"163.com", "126.com", "qq.com", "gmail.com", "yeah.net", "sina.com", "hotmail.com", "vip.163.com", "vip.126.com", "vip.188.com"};
    /**
     * Holds the adapter's own list, filled from the constructor argument, so later changes to the
     * caller's list do not affect the suggestions.
     */
    private final ArrayList<String> sourceEmails = new ArrayList<>();
    private SuggestFilter suggestFilter = null;
    /**
     * Null until publishResults first runs, and null again when a filter pass produces no result
     * values.
     */
    private List<String> displayedEmails = null;
    private Context context = null;

    public EmailSuggestAdapter(Context context, List<String> emails) {
        this.context = context;
        this.sourceEmails.clear();
        this.sourceEmails.addAll(emails);
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 753010723, new Object[0])) {
            return (Filter) $ledeIncementalChange.accessDispatch(this, 753010723, new Object[0]);
        }
        // The filter is created once and reused, so every caller shares the same instance and its
        // lock.
        if (this.suggestFilter == null) {
            this.suggestFilter = new SuggestFilter();
        }
        return this.suggestFilter;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1340942163, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1340942163, new Object[0])).intValue();
        }
        if (this.displayedEmails != null) {
            return this.displayedEmails.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1949933025, new Object[]{new Integer(position)})) {
            return $ledeIncementalChange.accessDispatch(this, -1949933025, new Object[]{new Integer(position)});
        }
        if (this.displayedEmails == null || position > this.displayedEmails.size()) {
            return null;
        }
        return this.displayedEmails.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 431080268, new Object[]{new Integer(position)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 431080268, new Object[]{new Integer(position)})).longValue();
        }
        if (this.displayedEmails == null || position > this.displayedEmails.size()) {
            return 0L;
        }
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 662623122, new Object[]{new Integer(position), convertView, parent})) {
            return (View) $ledeIncementalChange.accessDispatch(this, 662623122, new Object[]{new Integer(position), convertView, parent});
        }
        // Recycled rows are reused as they are. The root of the inflated simple_list_item_1 layout
        // is a TextView, which the cast below relies on.
        View view = convertView != null ? convertView : LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false);
        TextView text = (TextView) view;
        // The colours are set on every bind, so a recycled row never keeps styling from elsewhere.
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.BLACK);
        text.setText(this.displayedEmails.get(position));
        return view;
    }

    private class SuggestFilter extends Filter {
        static LedeIncementalChange $ledeIncementalChange;
        Object lock = new Object();

        private boolean isAllDigits(String str) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1801226456, new Object[]{str})) {
                return ((Boolean) $ledeIncementalChange.accessDispatch(this, 1801226456, new Object[]{str})).booleanValue();
            }
            // On an empty string the loop never runs and the method returns true; performFiltering
            // only calls it with non-empty text.
            for (int i = str.length() - 1; i >= 0; i--) {
                if (!Character.isDigit(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1260324360, new Object[]{prefix})) {
                return (Filter.FilterResults) $ledeIncementalChange.accessDispatch(this, 1260324360, new Object[]{prefix});
            }
            Filter.FilterResults result = new Filter.FilterResults();
            // Null or empty text, or text starting with '@', yields null values and a count of 0,
            // which publishResults answers with notifyDataSetInvalidated.
            if (prefix == null || prefix.length() == 0 || prefix.toString().startsWith("@")) {
                synchronized (this.lock) {
                    result.values = null;
                    result.count = 0;
                }
            } else {
                ArrayList arrayList = new ArrayList();
                String atText = prefix.toString();
                // Digit-only input is offered as typed, besides the domain completions.
                if (isAllDigits(atText)) {
                    arrayList.add(atText);
                }
                // The text is cut at the first '@'; only a cut at index > 0 applies, since input
                // starting with '@' was already rejected. For "bob@q" atText becomes "bob", so the
                // stored addresses are matched on the local part, and the domains on what was typed.
                int atpos = atText.indexOf('@');
                if (atpos > 0) {
                    atText = atText.substring(0, atpos);
                }
                // Stored addresses are kept in their original order and come before the domain
                // completions.
                for (int i = 0; i < EmailSuggestAdapter.this.sourceEmails.size(); i++) {
                    if (EmailSuggestAdapter.this.sourceEmails.get(i).startsWith(atText)) {
                        arrayList.add(EmailSuggestAdapter.this.sourceEmails.get(i));
                    }
                }
                // Each candidate is kept only if it is not already listed and still starts with
                // the full typed text. Typing "bob" keeps every domain, because each candidate
                // starts with "bob@". Typing "bob@x" keeps only domains that begin with "x".
                for (int i2 = 0; i2 < EmailSuggestAdapter.EMAIL_DOMAINS.length; i2++) {
                    String temp = atText + "@" + EmailSuggestAdapter.EMAIL_DOMAINS[i2];
                    if (!arrayList.contains(temp) && temp.startsWith(prefix.toString())) {
                        arrayList.add(temp);
                    }
                }
                result.values = arrayList;
                result.count = arrayList.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -365152942, new Object[]{constraint, results})) {
                $ledeIncementalChange.accessDispatch(this, -365152942, new Object[]{constraint, results});
                return;
            }
            // The Filter class calls this on the UI thread after performFiltering finishes, so the
            // field is only replaced there; the cast matches the ArrayList built in
            // performFiltering.
            EmailSuggestAdapter.this.displayedEmails = (ArrayList) results.values;
            // An empty or null result invalidates the list, which tells the widget the data is
            // unusable. Any other result triggers an ordinary refresh.
            if (results.count <= 0) {
                EmailSuggestAdapter.this.notifyDataSetInvalidated();
            } else {
                EmailSuggestAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
