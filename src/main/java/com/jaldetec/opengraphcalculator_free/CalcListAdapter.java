/*
 * Backs a list of the session's expressions: each row shows one entry of the shared
 * SessionData.expressions list and its answer. The count and the items are read from that list by
 * position whenever the list asks for them.
 */
package com.jaldetec.opengraphcalculator_free;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldetec.opengraphcalculator_free.a.LayoutMetrics;
import com.jaldetec.opengraphcalculator_free.b.SessionData;

final class CalcListAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater and the assets that hold the row font.
     */
    private CalcActivity activity;

    CalcListAdapter(CalcActivity activity) {
        this.activity=activity;
    }

    public final int getCount() {
        return SessionData.expressions.size();
    }

    public final Object getItem(int position) {
        return SessionData.expressions.get(position).getExpr();
    }

    /**
     * The position doubles as the id, so a row's id shifts when entries before it are added or
     * removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    // Ignored view type: the list never hands back recycled rows
    public final int getItemViewType(int arg0) {
        return -1;
    }

    /**
     * Text is filled in only when a row is newly inflated, which relies on the ignored view type
     * above so that every row arrives with a null convertView.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.calc_list_item, null);
            TextView exprTextView = convertView.findViewById(R.id.ExpressionTextView);
            TextView ansTextView = convertView.findViewById(R.id.AnswerTextView);
            exprTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font.ttf"));
            ansTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font.ttf"));
            // Both labels get the same pixel size, the product of two shared layout metrics.
            exprTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.smallTextSize * LayoutMetrics.labelSpacing);
            exprTextView.setText(SessionData.expressions.get(position).getExpr());
            ansTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.smallTextSize * LayoutMetrics.labelSpacing);
            // A blank expression gets a blank answer label rather than "ans = " followed by its
            // answer.
            if (SessionData.expressions.get(position).getExpr().equals(""))
                ansTextView.setText("");
            else
                ansTextView.setText("ans = " + SessionData.expressions.get(position).getAns());
        }
        return convertView;
    }

}
