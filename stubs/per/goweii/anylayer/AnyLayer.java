// Stand-in for per.goweii.anylayer.AnyLayer (AnyLayer, which no registry serves): makes dialog
// and popup layers over an activity.
package per.goweii.anylayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

public final class AnyLayer {
    private AnyLayer() {
    }

    /** A dialog over the activity that is in front now. */
    public static DialogLayer dialog() {
        return new DialogLayer(resumedActivity(), null);
    }

    /** A dialog over the activity of context. */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(activityOf(context), null);
    }

    /** A popup placed by align() next to target, over target's activity. */
    public static DialogLayer popup(View target) {
        return new DialogLayer(activityOf(target.getContext()), target);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) {
            if (!(context instanceof ContextWrapper)) {
                throw new IllegalArgumentException("Not an activity's context: " + context);
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** The resumed activity, read from the process's ActivityThread records. */
    private static Activity resumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't read the running activities", e);
        }
        throw new IllegalStateException("No resumed activity to show a layer over");
    }
}
