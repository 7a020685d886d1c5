package com.quasavan.imagetextreader.rxjava;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Background work on Rx's io pool, results on the Android main thread.
 */
public class SchedulerProviderImpl implements SchedulerProvider {

	@Override
	public Scheduler io() {
		return Schedulers.io();
	}

	@Override
	public Scheduler ui() {
		return AndroidSchedulers.mainThread();
	}
}
