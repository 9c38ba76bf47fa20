package com.braroro.andy.frags;

class HideProgressThread extends Thread {
	final RouteMapFragment owner;
	
    HideProgressThread(RouteMapFragment owner) {
        super();
        this.owner = owner;
    }

	@Override
    public void run() {
        try {
            synchronized (this) {
                // Waits out the location timeout; the notice is hidden in finally, so an interrupt
                // hides it too.
                wait(owner.locationTimeoutMs);
            }
        } catch(InterruptedException ex) {                    
        } finally {
        	owner.activity.runOnUiThread(new HideProgressRunnable(this));
        }
    }
}
