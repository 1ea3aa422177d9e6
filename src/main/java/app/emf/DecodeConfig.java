/*
 * Wraps caller-supplied BitmapFactory.Options as render options. MetafileDecoder.render casts its
 * options to this class and polls the options' mCancel flag to stop reading records.
 */
package app.emf;

import android.app.Application;
import android.graphics.BitmapFactory;

import app.emf.reader.RenderOptions;
import app.support.AppInit;

public final class DecodeConfig implements RenderOptions {


  public BitmapFactory.Options options;
  public Application appContext;
  public Application application;

  public DecodeConfig(BitmapFactory.Options options) {
    application = AppInit.init();
    appContext = null;
    this.options = options;
  }

}
