/*
 * Base for paged record lists. onCreateView reads the payment session, binds the list and progress
 * views, builds a date range from a fixed start date to today and loads page 1. Subclasses provide
 * the request through createTask, and each load creates a new StatusTask given the current start
 * date, end date and page. The list's scroll listener is a ScrollLoadListener that holds this
 * fragment.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.mihome2.R;
import com.xiaomi.xmsf.payment.session.PaymentSession;

import java.util.Calendar;

public abstract class PaymentFragment2 extends com.actionbarsherlock.app.SherlockFragment {

  protected ListView listView;
  protected TextView errorText;
  protected View mEmptyView;
  protected ProgressBar mProgressBar;
  protected ProgressBar appendProgress;
  protected PaymentSession session;

  protected int pageNo;

  protected String startDate;
  protected String endDate;

  /**
   * While this is true, loadRange and loadNextPage return without starting a task.
   */
  boolean loading = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The session comes from the payment_session parcelable argument and is passed to every task.
    session = getArguments().getParcelable("payment_session");

    View view = inflater.inflate(R.layout.record, container, false);

    listView = (ListView) view.findViewById(R.id.list);
    listView.setOnScrollListener(scrollListener);
    mProgressBar = (ProgressBar) view.findViewById(R.id.progress);
    appendProgress = (ProgressBar) view.findViewById(R.id.append_progress);
    errorText = (TextView) view.findViewById(R.id.error);
    mEmptyView = view.findViewById(R.id.empty);
    listView.setEmptyView(mEmptyView);

    Calendar calendar = Calendar.getInstance();
    // clear() resets every field first, so the start value carries no time of day from the current
    // instant.
    calendar.clear();
    calendar.set(2012, 9, 1);

    String start = formatDate(calendar.getTimeInMillis());

    calendar.clear();
    calendar.setTimeInMillis(System.currentTimeMillis());

    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    // Setting the current year, month and day on a cleared calendar gives local midnight of today
    // as the end of the range.
    calendar.clear();
    calendar.set(mYear, mMonth, mDay);

    String end = formatDate(calendar.getTimeInMillis());

    loadRange(start, end);

    return view;
  }

  protected void loadRange(String start, String end) {
    if (loading)
      return;
    // A new range always restarts at page 1.
    pageNo = 1;
    startDate = start;
    endDate = end;
    StatusTask task = createTask(session);
    task.setStatus(startDate, endDate, pageNo);
    task.execute();
  }

  protected void loadNextPage() {
    if (loading)
      return;
    // Incremented before the request, so after the first page the next call asks for page 2.
    pageNo++;
    StatusTask task = createTask(session);
    task.setStatus(startDate, endDate, pageNo);
    task.execute();
  }

  protected String formatDate(long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    // Only the local date is kept, so any two instants on the same day give the same string.
    return DateFormat.format("yyyy-MM-dd", calendar).toString();
  }

  protected abstract StatusTask createTask(PaymentSession session);

  private AbsListView.OnScrollListener scrollListener = new ScrollLoadListener(this);

}
