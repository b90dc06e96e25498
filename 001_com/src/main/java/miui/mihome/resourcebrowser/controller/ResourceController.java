/*
 * Base for every controller: it holds the resource context, a back-reference to the manager set
 * through setManager, and a list of observers that subclasses notify when their data changes or
 * fails. Observer calls run on the caller's thread while the list's lock is held.
 */
package miui.mihome.resourcebrowser.controller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;

public abstract class ResourceController {
    public ResourceControllerManager manager;
    /**
     * Raw list of ControllerObserver, guarded by synchronizing on the list itself; null is never
     * added, and an observer added twice is notified twice.
     */
    protected List observers = new ArrayList();
    public ResourceContext resourceContext;

    public ResourceController(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public void setManager(ResourceControllerManager resourceControllerManager) {
        this.manager = resourceControllerManager;
    }

    public void addObserver(ControllerObserver controllerObserver) {
        synchronized (this.observers) {
            if (controllerObserver != null) {
                this.observers.add(controllerObserver);
            }
        }
    }

    public void removeObserver(ControllerObserver controllerObserver) {
        synchronized (this.observers) {
            if (controllerObserver != null) {
                this.observers.remove(controllerObserver);
            }
        }
    }

    /**
     * An observer must not add or remove observers from onChanged or onError: the lock is
     * reentrant, so the list would change mid-loop and the iterator would throw
     * ConcurrentModificationException.
     */
    public void notifyChanged() {
        synchronized (this.observers) {
            Iterator it = this.observers.iterator();
            while (it.hasNext()) {
                ((ControllerObserver) it.next()).onChanged();
            }
        }
    }

    protected void notifyError() {
        synchronized (this.observers) {
            Iterator it = this.observers.iterator();
            while (it.hasNext()) {
                ((ControllerObserver) it.next()).onError();
            }
        }
    }
}
