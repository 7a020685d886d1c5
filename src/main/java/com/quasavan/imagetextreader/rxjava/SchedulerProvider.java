/*
 * Supplies the RxJava schedulers for background I/O and UI work.
 */
package com.quasavan.imagetextreader.rxjava;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
	
	Scheduler io();

	Scheduler ui();
}
