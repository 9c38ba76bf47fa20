package com.braroro.andy.frags;

class HideAboutThread extends Thread {
	final RouteMapFragment owner;
	
    HideAboutThread(RouteMapFragment owner) {
        super();
        this.owner = owner;
    }

	@Override
    public void run() {
        try {
            synchronized (this) {
                // Waits out the about label's time; the label is hidden in finally, so an interrupt
                // hides it too.
                wait(owner.aboutTimeoutMs);
            }
        } catch(InterruptedException ex) {                    
        } finally {
        	owner.activity.runOnUiThread(new HideAboutRunnable(this));
        }
    }
}
