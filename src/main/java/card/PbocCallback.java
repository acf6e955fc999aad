/*
 * Host contract: init takes a Lifecycle and Context, encrypt turns PIN bytes and a type into
 * bytes, and getAppList gives AppInfo for a CardSession.
 */
package card;

import android.content.Context;

import java.util.ArrayList;

import cardapp.AppInfo;

public interface PbocCallback {

  void init(Lifecycle lifecycle, Context context);

  String getConfig(String config);

  byte[] encrypt(final byte[] pin, final int type);

  void start();

  void stop();

  void reset();

  void release();

  ArrayList<AppInfo> getAppList(final CardSession session);
}
