package com.android.launcher2;

class RunnableWrapper implements Runnable{
	final DeferredTaskQueue queue;
	Runnable runnable;
	
	RunnableWrapper(DeferredTaskQueue queue,Runnable runnable){
		this.queue = queue;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}
}
