/*
 * Holds the root of a thing model as an ordered list of ModelThing objects that the model owns
 * through containment. The typed getThings accessor and EMF's reflective eGet, eSet, eUnset and
 * eIsSet all send the THINGS feature id to the same lazily created list. Any other feature id
 * falls through to the superclass.
 */
package org.eclipse.smarthome.model.thing.thing.impl;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.smarthome.model.thing.thing.ModelThing;
import org.eclipse.smarthome.model.thing.thing.ThingModel;
import org.eclipse.smarthome.model.thing.thing.ThingPackage;

public class ThingModelImpl extends MinimalEObjectImpl.Container implements ThingModel {
    /**
     * Stays null until getThings first runs, so eIsSet can answer without allocating a list.
     */
    protected EList<ModelThing> things;

    protected ThingModelImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ThingPackage.Literals.THING_MODEL;
    }

    @Override
    public EList<ModelThing> getThings() {
        if (things == null) {
            // The containment list makes this model the container of each added thing and detaches
            // it from any previous container.
            things = new EObjectContainmentEList<ModelThing>(ModelThing.class, this, ThingPackage.THING_MODEL__THINGS);
        }
        return things;
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case ThingPackage.THING_MODEL__THINGS:
                // basicRemove drops the thing without issuing another inverse call, which would
                // otherwise bounce back here.
                return ((InternalEList<?>) getThings()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case ThingPackage.THING_MODEL__THINGS:
                return getThings();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case ThingPackage.THING_MODEL__THINGS:
                // Replaces the whole contents. Setting [a, b] on a list holding [c] leaves [a, b].
                // A newValue that is not a Collection of ModelThing throws ClassCastException.
                getThings().clear();
                getThings().addAll((Collection<? extends ModelThing>) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case ThingPackage.THING_MODEL__THINGS:
                // Unsetting empties the list but keeps it, so eIsSet then reports false.
                getThings().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case ThingPackage.THING_MODEL__THINGS:
                // Null and empty both count as unset.
                return things != null && !things.isEmpty();
        }
        return super.eIsSet(featureID);
    }

}
