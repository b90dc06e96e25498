/*
 * Runnable that just forwards run() to the wrapped runnable; the queue is stored but not used
 * here.
 */
package com.android.launcher2;

class RunnableWrapper implements Runnable{
	final RunnableQueue queue;
	Runnable runnable;
	
	RunnableWrapper(RunnableQueue queue,Runnable runnable){
		this.queue = queue;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
