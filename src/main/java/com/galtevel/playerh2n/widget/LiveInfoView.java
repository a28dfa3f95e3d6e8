/*
 * Shows a channel information overlay: logo, title, today's date, a speed text, and the current
 * and next programme with their times. setData(Chan) reads programmes from ChannelRepository,
 * possibly after fetching a code from ApiClient, and parses their time strings. setData(Channel)
 * takes names and epoch-second times straight from the channel. Both make the view visible and
 * post a task on hideTask to hide it later; hide and the back or escape key hide it at once. The
 * one subscription is disposed when a new fetch starts and when the view is detached.
 */
package com.galtevel.playerh2n.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.model.Chan;
import com.galtevel.playerh2n.model.Channel;
import com.galtevel.playerh2n.model.EpgProgrammeInfo;
import com.galtevel.playerh2n.network.ApiClient;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.util.DelayedTask;
import com.galtevel.playerh2n.util.Logger;
import com.galtevel.playerh2n.util.Prefs;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LiveInfoView extends FrameLayout {
  @BindView(R.id.iv_logo)
  ImageView ivLogo;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.tv_speed)
  TextView tvSpeed;
  @BindView(R.id.tv_current_time)
  TextView tvCurrentTime;
  @BindView(R.id.tv_current_name)
  TextView tvCurrentName;
  @BindView(R.id.tv_next_time)
  TextView tvNextTime;
  @BindView(R.id.tv_next_name)
  TextView tvNextName;

  /**
   * Each setData posts its hide runnable here; hide cancels whatever is pending.
   */
  DelayedTask hideTask = new DelayedTask();

  /**
   * Holds the latest code request, replaced each time a new request starts.
   */
  private Disposable subscription;

  public LiveInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  /**
   * Expects "yyyyMMddHHmmss", a space, the sign of the zone offset, then its hhmm. The string
   * must have at least 18 characters, or substring throws.
   */
  private long toEpochSeconds(String timeStr) {
    String year = timeStr.substring(0, 4);
    String month = timeStr.substring(4, 6);
    String date = timeStr.substring(6, 8);
    String hour = timeStr.substring(8, 10);
    String minute = timeStr.substring(10, 12);
    String second = timeStr.substring(12, 14);

    // Index 14 (the space) and index 15 (the sign) are skipped, so offset starts at the first
    // offset digit.
    String offset = timeStr.substring(16);
    String offsetHours = offset.substring(0, 2);
    String offsetMinutes = offset.substring(2);
    // For example, an offset of "+0530" gives 5*3600 + 30*60 = 19800 seconds, subtracted from the
    // time read as UTC; "-0500" adds 18000 seconds.
    int offsetSeconds = Integer.parseInt(offsetHours) * 60 * 60 + Integer.parseInt(offsetMinutes) * 60;
    if (timeStr.charAt(15) == '-') {
      offsetSeconds = -offsetSeconds;
    }

    // The fields are read as UTC so the zone offset can be applied by hand below. The milliseconds
    // left from getInstance are dropped by the division by 1000.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(date),
        Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
    long seconds = calendar.getTimeInMillis() / 1000;
    return seconds - offsetSeconds;
  }

  /**
   * Formats in the device's default time zone. For example, 1800 and 5400 on a UTC device give
   * "00:30--01:30".
   */
  private String formatRange(long start, long end) {
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String startTime = format.format(new Date(start * 1000));
    String endTime = format.format(new Date(end * 1000));
    return startTime + "--" + endTime;
  }

  /**
   * A 12-hour pattern with an AM/PM marker, used only by formatTime for the times in
   * setData(Channel).
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

  private void setTimeRange(TextView textView, String start, String end) {
    // If either bound is missing, the view is cleared.
    if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
      textView.setText("");
      return;
    }
    // Both bounds are epoch seconds as decimal text. For example, "3600" and "5400" on a UTC
    // device in an English locale give "1:00 AM-1:30 AM". Non-numeric text is only logged, and the
    // view keeps its previous text.
    try {
      String startTime = formatTime(start);
      String endTime = formatTime(end);
      textView.setText(startTime + "-" + endTime);
    } catch (NumberFormatException e) {
      Logger.logError(e, "");
    }
  }

  /**
   * The stored activation code becomes the key under which the fetched code is cached.
   */
  private void loadEpg(Chan chan) {
    showIfUnlocked(chan, Prefs.getString("active_code"));
  }

  /**
   * 如果本地没有以激活码为key保存的 "codepass"，就去请求Api获取，
   * 然后将密码保存于激活码的key下，再进行显示。
   * @param chan
   * @param active_code 激活码
   */
  private void showIfUnlocked(Chan chan, String active_code) {
    String code = Prefs.getString(active_code, "");
    if (!TextUtils.isEmpty(code)) {
      showEpg(chan);
    } else {
      // Disposing the earlier request first means a late response for a previously shown channel
      // can no longer call showEpg.
      if (subscription != null) {
        subscription.dispose();
      }
      // If the response is null or its code is empty, nothing is stored and the programme lines
      // keep whatever they showed before. Errors go to errorConsumer and are only logged.
      subscription = ApiClient.getPwdInfo(active_code).subscribe(pwdInfo -> {
        if (pwdInfo != null && !TextUtils.isEmpty(pwdInfo.getCodepass())) {
          Prefs.putString(active_code, pwdInfo.getCodepass());
          showEpg(chan);
        }
      }, errorConsumer);
    }
  }

  /**
   * The clock is read again on each pass. For example, with three entries where only the first has
   * ended, the second fills the current line and the third the next line.
   */
  private void fillPrograms(Chan chan, List<EpgProgrammeInfo> programmes) {
    int count = 0;

    // Programmes that have ended are skipped, so the "current" line shows the one on air and the
    // next line the one after it. At most two lines are filled.
    for (int i = 0; i < programmes.size(); i++) {
      EpgProgrammeInfo info = programmes.get(i);
      String startTime = info.getStartTime();
      String endTime = info.getStopTime();
      long start = toEpochSeconds(startTime);// 去时间的秒数
      long end = toEpochSeconds(endTime);
      long now = new Date().getTime() / 1000;
      if (end <= now) {
        continue;
      }
      String time = formatRange(start, end);// 把时间秒数换成小时和分钟的对应时间显示
      if (count == 0) {
        tvCurrentTime.setText(time + "　" + info.getTitle());
        tvCurrentName.setText(info.getDesc());
      } else if (count == 1) {
        tvNextTime.setText(time + "　" + info.getTitle());
        tvNextName.setText(info.getDesc());
      } else {
        break;
      }
      count++;
    }
  }

  /**
   * Clearing first means a channel with a null or empty programme list shows blank programme lines
   * rather than the last channel's.
   */
  private void showEpg(Chan chan) {
    clearTexts();

    List<EpgProgrammeInfo> programmes = loadPrograms(chan.channelTitle);
    if (programmes != null && programmes.size() > 0) {
      fillPrograms(chan, programmes);
    }
  }

  private List<EpgProgrammeInfo> loadPrograms(String channel) {
    return ChannelRepository.getEpgProgrammes(channel);
  }

  /**
   * Long.valueOf throws NumberFormatException on non-numeric text, and setTimeRange catches it.
   */
  private String formatTime(String start) throws NumberFormatException {
    Long s = Long.valueOf(start);
    return timeFormat.format(new Date(s * 1000));
  }

  private void clearTexts() {
    tvCurrentName.setText("");
    tvCurrentTime.setText("");
    tvNextName.setText("");
    tvNextTime.setText("");
  }

  private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
    @Override public void accept(Throwable throwable) {
      Logger.logError(throwable, "");
    }
  };


  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.live_info_view, this);
    ButterKnife.bind(this);
  }

  private void updateDate() {
    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    tvDate.setText(format.format(new Date()));
  }

  public void hide() {
    hideTask.cancelPending();
    setVisibility(GONE);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (subscription != null) {
      subscription.dispose();
    }
  }

  /**
   * Back or escape is consumed only while visible. The first press hides the overlay, and a press
   * while it is hidden goes to the default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
        && getVisibility() == VISIBLE) {
      hide();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * loadEpg can return before any programme appears, because the code lookup may be asynchronous.
   * Title, logo and date are set right away, and the overlay hides after 8000 ms.
   */
  public void setData(Chan chan) {
    loadEpg(chan);
    tvTitle.setText(chan.channelTitle);

    Glide.with(getContext())
        .load(chan.channelThumbnail).into(ivLogo);
    updateDate();

    setVisibility(VISIBLE);
    hideTask.postDelayed(new Runnable() {
      @Override public void run() {
        setVisibility(GONE);
      }
    }, 8000);
  }

  /**
   * @param channel 显示区域的内容
   */
  public void setData(Channel channel) {
    // Names come straight from the channel, with no repository or network call. Unlike
    // setData(Chan), the overlay hides after 5000 ms.
    tvTitle.setText(channel.name);
    Glide.with(getContext()).load(channel.logo).into(ivLogo);
    updateDate();

    tvCurrentName.setText(channel.current);
    tvNextName.setText(channel.next);
    setTimeRange(tvCurrentTime, channel.start_current, channel.end_current);
    setTimeRange(tvNextTime, channel.start_next, channel.end_next);
    setVisibility(VISIBLE);
    hideTask.postDelayed(new Runnable() {
      @Override public void run() {
        setVisibility(GONE);
      }
    }, 5000);
  }

  public void setSpeed(String speed) {
    tvSpeed.setText(speed);
  }
}
