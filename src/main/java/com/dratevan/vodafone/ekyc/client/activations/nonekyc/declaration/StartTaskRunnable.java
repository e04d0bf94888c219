/*
 * Each run creates and executes a new ActivationDetailsTask with the stored
 * NumberSelectionFragment and its current activity.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

class StartTaskRunnable implements Runnable
{

    StartTaskRunnable(NumberSelectionFragment outer)
    {
        this.outer = outer;
    }
    @Override
    public void run()
    {
        ActivationDetailsTask fetchIncompleteActivationsTask = new ActivationDetailsTask(outer, outer.getActivity(), true);
        fetchIncompleteActivationsTask.execute();
    }
    final NumberSelectionFragment outer;
}
