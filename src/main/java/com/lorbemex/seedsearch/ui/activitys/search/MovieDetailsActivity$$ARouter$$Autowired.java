/*
 * Fills the `movie` field of a MovieDetailsActivity from its launching intent. The method looks up
 * ARouter's SerializationService and parses the "movie" string extra into a Movie. If no such
 * service is registered, it logs an error and leaves the field untouched.
 */
package com.lorbemex.seedsearch.ui.activitys.search;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lorbemex.btmovieiter.Movie;

public class MovieDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched again on every inject call and kept in the field only for the
    // duration of that call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MovieDetailsActivity substitute = (MovieDetailsActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type Movie at runtime, so the parser
      // knows what type to build from the extra's string.
      substitute.movie = serializationService.parseObject(substitute.getIntent().getStringExtra("movie"), new TypeWrapper<Movie>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'movie' in class 'MovieDetailsActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
