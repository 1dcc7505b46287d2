/*
 * Writes and reads a model's fields by reflection, so a Parcelable model need not code each field
 * itself. The parcel carries no field names, so read must get the same class that write saw: both
 * walk fields(clazz) in the same order. Types outside the listed ones go through Parcel.writeValue
 * and readValue. A reflection failure is rethrown as a RuntimeException.
 */
package com.pelrodor.utils.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Parcels a model by reflection: every declared non-static field, in declaration order. Covers
 * String, int, boolean, Float (may be null) and List of Parcelable models (each element is
 * written with its class name and read back as that class through its CREATOR).
 */
public class QuickSetParcelableUtil {

    public static void write(Parcel dest, Object obj) {
        try {
            // Uses the runtime class, so only that class's own declared fields are written;
            // inherited fields are not.
            for (Field field : fields(obj.getClass())) {
                Class<?> type = field.getType();
                Object value = field.get(obj);
                if (type == String.class) {
                    dest.writeString((String) value);
                } else if (type == int.class) {
                    dest.writeInt((Integer) value);
                } else if (type == boolean.class) {
                    // A boolean is stored as an int, 1 or 0, and reads back as true only for 1.
                    dest.writeInt((Boolean) value ? 1 : 0);
                } else if (type == Float.class) {
                    // A presence flag goes before the float so that null survives: null is written
                    // as 0 alone, and 2.5f as 1 followed by 2.5.
                    dest.writeInt(value == null ? 0 : 1);
                    if (value != null) {
                        dest.writeFloat((Float) value);
                    }
                } else if (List.class.isAssignableFrom(type)) {
                    List<?> list = (List<?>) value;
                    // -1 marks a null list and 0 an empty one; the count is followed by that many
                    // pairs of class name and element body.
                    dest.writeInt(list == null ? -1 : list.size());
                    if (list != null) {
                        for (Object item : list) {
                            // Each element's own class name goes first so that read can find that
                            // class's CREATOR, which lets one list mix model classes.
                            dest.writeString(item.getClass().getName());
                            ((Parcelable) item).writeToParcel(dest, 0);
                        }
                    }
                } else {
                    // writeValue tags the value with its type so readValue can rebuild it; a type
                    // it does not support throws.
                    dest.writeValue(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T read(Parcel in, Class<T> clazz) {
        try {
            // The model needs a no-argument constructor, which may be private; without one, read
            // throws a wrapped RuntimeException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T obj = constructor.newInstance();
            for (Field field : fields(clazz)) {
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(obj, in.readString());
                } else if (type == int.class) {
                    field.setInt(obj, in.readInt());
                } else if (type == boolean.class) {
                    field.setBoolean(obj, in.readInt() == 1);
                } else if (type == Float.class) {
                    // Mirrors write: the flag comes first, then the float only when the flag is 1.
                    field.set(obj, in.readInt() == 1 ? Float.valueOf(in.readFloat()) : null);
                } else if (List.class.isAssignableFrom(type)) {
                    int size = in.readInt();
                    List<Object> list = null;
                    if (size >= 0) {
                        list = new ArrayList<Object>();
                        for (int i = 0; i < size; i++) {
                            // The element class must have a public static CREATOR field, because
                            // getField finds public fields only.
                            Class<?> itemClass = Class.forName(in.readString(), true, clazz.getClassLoader());
                            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) itemClass.getField("CREATOR").get(null);
                            list.add(creator.createFromParcel(in));
                        }
                    }
                    // A count of -1 leaves the field null.
                    field.set(obj, list);
                } else {
                    field.set(obj, in.readValue(clazz.getClassLoader()));
                }
            }
            return obj;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            // Static and synthetic fields are skipped on both sides, so they are never written or
            // read.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // setAccessible lets private fields be read and set. Write and read both rely on
            // getDeclaredFields giving the same order.
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }
}
