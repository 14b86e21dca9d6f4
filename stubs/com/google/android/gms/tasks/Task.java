// Stand-in for Google Play services tasks (com.google.android.gms.tasks, not served here): the outcome of an
// operation. The stand-ins only make finished tasks (see Tasks), so listeners are called at once.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
