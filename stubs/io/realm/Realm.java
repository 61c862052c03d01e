// Stand-in for Realm's io.realm.Realm, whose native library cannot load on a JVM: an in-memory
// store of the models, one table per class, living for the process. Stored objects are the
// instances queries return (an identity map), so a setter on one writes through. Transactions are
// no-ops: every call runs on the main thread and nothing is ever rolled back.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Realm instance = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    /** Starts with an empty store; rows left from an earlier start are no longer valid. */
    public static void init(Context context) {
        for (List<RealmObject> rows : instance.tables.values()) {
            for (RealmObject row : rows) {
                row.deleted = true;
            }
        }
        instance.tables.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** The one instance lives for the process, so closing it releases nothing. */
    public void close() {
    }

    /**
     * Copies every field of the object into the stored row with the same primary key value (null
     * included), or into a new row. Linked objects and the objects of a RealmList are stored the
     * same way and the row links to the stored instances. Returns the stored instance; an object
     * already stored is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        List<RealmObject> rows = table(object.getClass());
        for (RealmObject row : rows) {
            if (row == object) {
                return object;
            }
        }
        try {
            Field key = null;
            for (Field field : fields(object.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                }
            }
            RealmObject stored = null;
            for (RealmObject row : rows) {
                if (key != null && Objects.equals(key.get(row), key.get(object))) {
                    stored = row;
                    break;
                }
            }
            if (stored == null) {
                stored = object.getClass().getConstructor().newInstance();
                rows.add(stored);
            }
            for (Field field : fields(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof RealmObject) {
                    value = copyToRealmOrUpdate((RealmObject) value);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmObject ? copyToRealmOrUpdate((RealmObject) item) : item);
                    }
                    value = list;
                }
                field.set(stored, value);
            }
            return (E) stored;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>((List<E>) (List<?>) table(clazz));
    }

    void delete(RealmObject object) {
        List<RealmObject> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        object.deleted = true;
    }

    static Object valueOf(RealmObject object, String fieldName) {
        try {
            for (Field field : fields(object.getClass())) {
                if (field.getName().equals(fieldName)) {
                    return field.get(object);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    private List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    /** The model's own fields up to RealmObject, without static and transient ones. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
