package quavarex.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Future;

/**
 * Reads fields and calls methods by name, giving null where that isn't possible.
 */
public final class Reflect {

    /** The field declared on the type or a superclass, made accessible; null if there is none. */
    public static Field field(Class<?> type, String name) {
        // getDeclaredField sees only the class's own fields, so the search climbs the superclasses
        // and the nearest declaration wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // If setAccessible or the lookup throws, for example for a module that isn't open,
                // the search moves on to the superclass instead of failing.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | RuntimeException ignored) {
            }
        }
        return null;
    }

    /** The field's value; a finished Future stands for its result. */
    public static Object get(Object target, String name) {
        if (target == null) return null;
        Field field = field(target.getClass(), name);
        try {
            Object value = field == null ? null : field.get(target);
            // A Future that isn't done yet is returned as it is, never waited for.
            return value instanceof Future<?> future && future.isDone() ? future.get() : value;
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer getInt(Object target, String name) {
        return get(target, name) instanceof Integer i ? i : null;
    }

    public static Object getStatic(Class<?> type, String name) {
        Field field = field(type, name);
        try {
            return field == null ? null : field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The result of the target's no-argument method; null if it can't be called. */
    public static Object call(Object target, String name) {
        if (target == null) return null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                // A method that throws, or can't be made accessible, gives null at once; only a
                // missing method moves the search to the superclass.
                return method.invoke(target);
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** The first object held in the target's fields that has a field of that name. */
    public static Object find(Object target, String name) {
        if (target == null) return null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // get looks the name up from the most derived class, so a superclass field hidden
                // by a same-named field yields the subclass's value. The search goes only one
                // level deep.
                Object value = get(target, field.getName());
                if (value != null && field(value.getClass(), name) != null) return value;
            }
        }
        return null;
    }

    private Reflect() {
    }
}
