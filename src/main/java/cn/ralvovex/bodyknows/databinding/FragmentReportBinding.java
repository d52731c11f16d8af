/*
 * Inflates or wraps the report screen's layout and gives callers typed references to 36 of its
 * views, one of which is the root itself. Creation runs one way: inflate loads the layout
 * detached, adds it to a parent only on request, then passes it to bind, which looks up each
 * required child by id and only then calls the private constructor. Because the constructor is
 * reached only after every lookup succeeds, each public field is non-null for the life of the
 * object. A layout that lacks any one id fails at once with an exception naming that id. The class
 * keeps no other state and sets no property on the views it holds.
 */
package cn.ralvovex.bodyknows.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralvovex.bodyknows.R;
import cn.ralvovex.bodyknows.mpchart.MyBarChart;
import cn.ralvovex.bodyknows.widget.BaseEditText;
import cn.ralvovex.bodyknows.widget.CircleProgressView;
import cn.ralvovex.bodyknows.widget.ReportFilter;
import cn.ralvovex.bodyknows.widget.SaveButton;
import cn.ralvovex.bodyknows.widget.TitleBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Meets the ViewBinding interface only through getRoot; every other member belongs to the report
 * layout, so a caller holding the interface type sees just the root.
 */
public final class FragmentReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that fragmentReport holds,
   * because bind passes the root view in both positions.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SaveButton buttonView;

  @NonNull
  public final MyBarChart chartBar;

  @NonNull
  public final LineChart chartLine;

  @NonNull
  public final PieChart chartPie;

  @NonNull
  public final CircleProgressView circleProgress;

  @NonNull
  public final TextView circleProgressTitle;

  @NonNull
  public final LinearLayout doingWhatBox;

  /**
   * Unlike the other fields this is not found among the children: bind casts the root itself into
   * it, so fragmentReport and getRoot() always return the same view.
   */
  @NonNull
  public final ConstraintLayout fragmentReport;

  @NonNull
  public final ImageView iconApp;

  @NonNull
  public final ImageView iconTitle;

  @NonNull
  public final RelativeLayout iconTitleBox;

  @NonNull
  public final LinearLayout painBox;

  @NonNull
  public final TextView painDesc;

  /**
   * The RecyclerView fields painList, painSumList and signList get no adapter or layout manager
   * from this class; anything they need must be set by the caller.
   */
  @NonNull
  public final RecyclerView painList;

  @NonNull
  public final RecyclerView painSumList;

  @NonNull
  public final LinearLayout passwordBox;

  @NonNull
  public final BaseEditText passwordText;

  @NonNull
  public final TextView recordDesc;

  @NonNull
  public final TextView recordNum;

  @NonNull
  public final LinearLayout recordNumBox;

  @NonNull
  public final TextView reportDate;

  @NonNull
  public final ReportFilter reportFilter;

  @NonNull
  public final TextView reportInputDemo;

  @NonNull
  public final TextView reportLearnMore;

  @NonNull
  public final LinearLayout reportNone;

  @NonNull
  public final TextView reportNoneText;

  @NonNull
  public final TextView reportTip;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView signList;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RelativeLayout viewBox;

  @NonNull
  public final LinearLayout vipGone;

  @NonNull
  public final LinearLayout vipGoneBottom;

  @NonNull
  public final TextView vipGoneBottomButton1;

  @NonNull
  public final LinearLayout vipVisibility;

  /**
   * Private, so bind is the only way in; it stores its arguments without checking them and relies
   * on bind having rejected every null first. Adjacent parameters often share a type, such as
   * recordDesc and recordNum, so a swapped argument in bind would still compile but wire the wrong
   * view.
   */
  private FragmentReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull SaveButton buttonView, @NonNull MyBarChart chartBar, @NonNull LineChart chartLine,
      @NonNull PieChart chartPie, @NonNull CircleProgressView circleProgress,
      @NonNull TextView circleProgressTitle, @NonNull LinearLayout doingWhatBox,
      @NonNull ConstraintLayout fragmentReport, @NonNull ImageView iconApp,
      @NonNull ImageView iconTitle, @NonNull RelativeLayout iconTitleBox,
      @NonNull LinearLayout painBox, @NonNull TextView painDesc, @NonNull RecyclerView painList,
      @NonNull RecyclerView painSumList, @NonNull LinearLayout passwordBox,
      @NonNull BaseEditText passwordText, @NonNull TextView recordDesc,
      @NonNull TextView recordNum, @NonNull LinearLayout recordNumBox,
      @NonNull TextView reportDate, @NonNull ReportFilter reportFilter,
      @NonNull TextView reportInputDemo, @NonNull TextView reportLearnMore,
      @NonNull LinearLayout reportNone, @NonNull TextView reportNoneText,
      @NonNull TextView reportTip, @NonNull ScrollView scrollView,
      @NonNull RecyclerView signList, @NonNull TextView textDate, @NonNull TitleBar titleBar,
      @NonNull RelativeLayout viewBox, @NonNull LinearLayout vipGone,
      @NonNull LinearLayout vipGoneBottom, @NonNull TextView vipGoneBottomButton1,
      @NonNull LinearLayout vipVisibility) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.chartBar = chartBar;
    this.chartLine = chartLine;
    this.chartPie = chartPie;
    this.circleProgress = circleProgress;
    this.circleProgressTitle = circleProgressTitle;
    this.doingWhatBox = doingWhatBox;
    this.fragmentReport = fragmentReport;
    this.iconApp = iconApp;
    this.iconTitle = iconTitle;
    this.iconTitleBox = iconTitleBox;
    this.painBox = painBox;
    this.painDesc = painDesc;
    this.painList = painList;
    this.painSumList = painSumList;
    this.passwordBox = passwordBox;
    this.passwordText = passwordText;
    this.recordDesc = recordDesc;
    this.recordNum = recordNum;
    this.recordNumBox = recordNumBox;
    this.reportDate = reportDate;
    this.reportFilter = reportFilter;
    this.reportInputDemo = reportInputDemo;
    this.reportLearnMore = reportLearnMore;
    this.reportNone = reportNone;
    this.reportNoneText = reportNoneText;
    this.reportTip = reportTip;
    this.scrollView = scrollView;
    this.signList = signList;
    this.textDate = textDate;
    this.titleBar = titleBar;
    this.viewBox = viewBox;
    this.vipGone = vipGone;
    this.vipGoneBottom = vipGoneBottom;
    this.vipGoneBottomButton1 = vipGoneBottomButton1;
    this.vipVisibility = vipVisibility;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Use when no container is known yet: the null parent means the inflater builds no layout params
   * for the root from its XML layout attributes, and nothing is attached.
   */
  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. Passing the parent still lets the
    // inflater build layout params for the root that suit the parent's type, and the call returns
    // the root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps the root as the returned view; it is appended after
      // the parent's existing children with the layout params built during inflation.
      parent.addView(root);
    }
    // Binding runs after any attach, so if an id is missing the exception is thrown with the view
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree matches the report layout, not only one made by inflate. The
   * root must be a ConstraintLayout or the casts below throw ClassCastException. Each lookup's
   * type comes from the variable it is assigned to, so a view with the right id but another class
   * also throws ClassCastException rather than the NullPointerException used for a missing id.
   */
  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed lookup leave with a single break while id still holds
    // the failing id; control can leave the block only through such a break, because its last
    // statement returns.
    missingId: {
      // Lookups run in field-name order, and when several ids are missing only the first in this
      // order is reported. For example, if chart_bar and title_bar were both absent, id holds
      // R.id.chart_bar at the break and the message names chart_bar.
      id = R.id.button_view;
      // findChildViewById searches the views below the root, not the root itself, and returns null
      // rather than throwing when nothing matches.
      SaveButton buttonView = ViewBindings.findChildViewById(rootView, id);
      if (buttonView == null) {
        break missingId;
      }

      id = R.id.chart_bar;
      MyBarChart chartBar = ViewBindings.findChildViewById(rootView, id);
      if (chartBar == null) {
        break missingId;
      }

      id = R.id.chart_line;
      LineChart chartLine = ViewBindings.findChildViewById(rootView, id);
      if (chartLine == null) {
        break missingId;
      }

      id = R.id.chart_pie;
      PieChart chartPie = ViewBindings.findChildViewById(rootView, id);
      if (chartPie == null) {
        break missingId;
      }

      id = R.id.circle_progress;
      CircleProgressView circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      id = R.id.circle_progress_title;
      TextView circleProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (circleProgressTitle == null) {
        break missingId;
      }

      id = R.id.doing_what_box;
      LinearLayout doingWhatBox = ViewBindings.findChildViewById(rootView, id);
      if (doingWhatBox == null) {
        break missingId;
      }

      // Not a lookup: the root view is reused for this field, so no id is assigned, and the cast
      // throws ClassCastException if the root is some other layout class.
      ConstraintLayout fragmentReport = (ConstraintLayout) rootView;

      id = R.id.icon_app;
      ImageView iconApp = ViewBindings.findChildViewById(rootView, id);
      if (iconApp == null) {
        break missingId;
      }

      id = R.id.icon_title;
      ImageView iconTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconTitle == null) {
        break missingId;
      }

      id = R.id.icon_title_box;
      RelativeLayout iconTitleBox = ViewBindings.findChildViewById(rootView, id);
      if (iconTitleBox == null) {
        break missingId;
      }

      id = R.id.pain_box;
      LinearLayout painBox = ViewBindings.findChildViewById(rootView, id);
      if (painBox == null) {
        break missingId;
      }

      id = R.id.pain_desc;
      TextView painDesc = ViewBindings.findChildViewById(rootView, id);
      if (painDesc == null) {
        break missingId;
      }

      id = R.id.pain_list;
      RecyclerView painList = ViewBindings.findChildViewById(rootView, id);
      if (painList == null) {
        break missingId;
      }

      id = R.id.pain_sum_list;
      RecyclerView painSumList = ViewBindings.findChildViewById(rootView, id);
      if (painSumList == null) {
        break missingId;
      }

      id = R.id.password_box;
      LinearLayout passwordBox = ViewBindings.findChildViewById(rootView, id);
      if (passwordBox == null) {
        break missingId;
      }

      id = R.id.password_text;
      BaseEditText passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.record_desc;
      TextView recordDesc = ViewBindings.findChildViewById(rootView, id);
      if (recordDesc == null) {
        break missingId;
      }

      id = R.id.record_num;
      TextView recordNum = ViewBindings.findChildViewById(rootView, id);
      if (recordNum == null) {
        break missingId;
      }

      id = R.id.record_num_box;
      LinearLayout recordNumBox = ViewBindings.findChildViewById(rootView, id);
      if (recordNumBox == null) {
        break missingId;
      }

      id = R.id.report_date;
      TextView reportDate = ViewBindings.findChildViewById(rootView, id);
      if (reportDate == null) {
        break missingId;
      }

      id = R.id.report_filter;
      ReportFilter reportFilter = ViewBindings.findChildViewById(rootView, id);
      if (reportFilter == null) {
        break missingId;
      }

      id = R.id.report_input_demo;
      TextView reportInputDemo = ViewBindings.findChildViewById(rootView, id);
      if (reportInputDemo == null) {
        break missingId;
      }

      id = R.id.report_learn_more;
      TextView reportLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (reportLearnMore == null) {
        break missingId;
      }

      id = R.id.report_none;
      LinearLayout reportNone = ViewBindings.findChildViewById(rootView, id);
      if (reportNone == null) {
        break missingId;
      }

      id = R.id.report_none_text;
      TextView reportNoneText = ViewBindings.findChildViewById(rootView, id);
      if (reportNoneText == null) {
        break missingId;
      }

      id = R.id.report_tip;
      TextView reportTip = ViewBindings.findChildViewById(rootView, id);
      if (reportTip == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sign_list;
      RecyclerView signList = ViewBindings.findChildViewById(rootView, id);
      if (signList == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_box;
      RelativeLayout viewBox = ViewBindings.findChildViewById(rootView, id);
      if (viewBox == null) {
        break missingId;
      }

      id = R.id.vip_gone;
      LinearLayout vipGone = ViewBindings.findChildViewById(rootView, id);
      if (vipGone == null) {
        break missingId;
      }

      id = R.id.vip_gone_bottom;
      LinearLayout vipGoneBottom = ViewBindings.findChildViewById(rootView, id);
      if (vipGoneBottom == null) {
        break missingId;
      }

      id = R.id.vip_gone_bottom_button1;
      TextView vipGoneBottomButton1 = ViewBindings.findChildViewById(rootView, id);
      if (vipGoneBottomButton1 == null) {
        break missingId;
      }

      id = R.id.vip_visibility;
      LinearLayout vipVisibility = ViewBindings.findChildViewById(rootView, id);
      if (vipVisibility == null) {
        break missingId;
      }

      // Reached only after all 35 lookups returned non-null; rootView is cast again here and
      // passed both as the root and, through fragmentReport, as a field.
      return new FragmentReportBinding((ConstraintLayout) rootView, buttonView, chartBar, chartLine,
          chartPie, circleProgress, circleProgressTitle, doingWhatBox, fragmentReport, iconApp,
          iconTitle, iconTitleBox, painBox, painDesc, painList, painSumList, passwordBox,
          passwordText, recordDesc, recordNum, recordNumBox, reportDate, reportFilter,
          reportInputDemo, reportLearnMore, reportNone, reportNoneText, reportTip, scrollView,
          signList, textDate, titleBar, viewBox, vipGone, vipGoneBottom, vipGoneBottomButton1,
          vipVisibility);
    }
    // Turns the numeric id back into its full resource name, in package:type/entry form, so the
    // message is readable; it goes through the root's Resources and so resolves against the
    // resources of that view's context.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object; the
    // message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
