/*
 * Turns an object's annotated instance fields into a byte stream and back by reflection, and also
 * prints, randomizes and deep-copies them. Serializing and deserializing both walk the fields
 * sorted by their FieldAnno order, handing each value and its order to SerializeStream.write or
 * DeserializeStream.read. Reading passes read a sample value of the field's type, taken from a
 * typed default, the shared classMap or a public no-arg constructor. toLines, random and copy
 * instead walk every non-static field, annotated or not. The packet form puts a four-byte length
 * before the serialized bytes, and fromPacket checks that length before reading.
 */
package com.obbedex.bugfly.serialize;

import com.obbedex.bugfly.util.CastUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 可被直接序列化成字节流的对象
 */
public class SerializableObject {
    /**
     * Shared source of every random value made here, for both the classMap samples and the values
     * that random() puts into fields.
     */
    private static final Random RANDOM = new Random();
    /**
     * Holds one sample value per supported type. It is filled once in the static block and only
     * read afterwards, so the same instances are passed to read for every object. Its keys also
     * decide which array types readArrayField accepts.
     */
    private static final Map<Class<?>, Object> classMap = new HashMap<>();

    static {
        // Scalar samples are drawn independently, so, for example, the int and Integer entries
        // hold different numbers.
        classMap.put(Integer.class, RANDOM.nextInt());
        classMap.put(int.class, RANDOM.nextInt());
        classMap.put(Long.class, RANDOM.nextLong());
        classMap.put(long.class, RANDOM.nextLong());
        classMap.put(Boolean.class, RANDOM.nextBoolean());
        classMap.put(boolean.class, RANDOM.nextBoolean());
        classMap.put(Short.class, (short) RANDOM.nextInt());
        classMap.put(short.class, (short) RANDOM.nextInt());
        classMap.put(Byte.class, (byte) RANDOM.nextInt());
        classMap.put(byte.class, (byte) RANDOM.nextInt());
        boolean[] booleans = new boolean[32];
        byte[] bytes = new byte[32];
        short[] shorts = new short[32];
        int[] ints = new int[32];
        long[] longs = new long[32];
        Boolean[] nBooleans = new Boolean[32];
        Byte[] nBytes = new Byte[32];
        Short[] nShorts = new Short[32];
        Integer[] nInts = new Integer[32];
        Long[] nLongs = new Long[32];
        // All entries at index i come from one random long: the boolean from its low bit, and the
        // byte, short and int by truncation. For example, if the low 32 bits are 300, the int is
        // 300, the short is 300, the byte is 44 and the boolean is false.
        for (int i = 0; i < 32; i++) {
            long randomLong = RANDOM.nextLong();
            booleans[i] = (randomLong & 1) == 1;
            nBooleans[i] = (randomLong & 1) == 1;
            int randomInt = (int) randomLong;
            nBytes[i] = bytes[i] = (byte) randomInt;
            nShorts[i] = shorts[i] = (short) randomInt;
            nInts[i] = ints[i] = randomInt;
            longs[i] = randomLong;
            nLongs[i] = randomLong;
        }
        classMap.put(byte[].class, bytes);
        classMap.put(short[].class, shorts);
        classMap.put(int[].class, ints);
        classMap.put(long[].class, longs);
        classMap.put(boolean[].class, booleans);
        classMap.put(Byte[].class, nBytes);
        classMap.put(Short[].class, nShorts);
        classMap.put(Integer[].class, nInts);
        classMap.put(Long[].class, nLongs);
        classMap.put(Boolean[].class, nBooleans);
    }

    /**
     * A null value writes nothing for this order. Any failure is rethrown as SerializeException,
     * whose message names only the field and the class.
     */
    private void writeField(SerializeStream outputStream, AnnotatedField annotatedField) {
        try {
            Object val = annotatedField.field.get(this);
            // 写属性值，写属性的order方便解析
            // SerializeStream负责序列化
            if (val != null) {
                outputStream.write(val, annotatedField.anno.order());
            }
        }catch (Throwable e) {
            throw new SerializeException("cannot serialize field " + annotatedField.field.getName() + " of class" + this.getClass().getName());
        }
    }

    /**
     * Builds a one-entry map whose key and value are samples of the declared type arguments, then
     * stores whatever read returns in the field. For example, a Map<String, Integer> field gets an
     * empty String key, made by its constructor, paired with the shared Integer sample. A raw Map
     * gets a plain Object pair.
     */
    private void readMapField(DeserializeStream inputStream, Field field, int order, boolean required) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map hashMap = new HashMap();
        // 反序列化成Map类型
        // 解析获取真实的泛型类型
        Type fieldType = field.getGenericType();
        if (fieldType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)CastUtil.cast(fieldType);
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (actualTypeArguments.length != 2) {
                throw new DeserializeException(field.getType().getName() + " not found");
            }
            // A type argument that is not a Class, such as a wildcard or a nested generic, fails
            // this cast. A class without a public no-arg constructor throws. readField wraps both
            // failures.
            Object obj = classMap.containsKey(actualTypeArguments[0]) ? classMap.get(actualTypeArguments[0]) : ((Class)actualTypeArguments[0]).getConstructor().newInstance();
            // byte[] has no public no-arg constructor, so it gets an empty array rather than
            // reflective construction. The JVM gives the type argument as byte[].class, whose
            // toString is "class [B".
            if (actualTypeArguments[1] == byte[].class || actualTypeArguments[1].toString().equals("byte[]")){
                hashMap.put(obj, new byte[0]);
            }else {
                hashMap.put(obj, classMap.containsKey(actualTypeArguments[1]) ? classMap.get(actualTypeArguments[1]) : ((Class)actualTypeArguments[1]).getConstructor().newInstance());
            }
        }else {
            hashMap.put(new Object(), new Object());
        }
        // 通过DeserializeStream反序列化数据
        field.set(this, inputStream.read(hashMap, order, required));
    }

    /**
     * Works like readMapField, but uses a one-element list holding a sample of the element type. A
     * raw List gets a plain Object.
     */
    private void readListField(DeserializeStream inputStream, Field field, int order, boolean required) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List arrayList = new ArrayList(1);
        // 反序列化成List类型
        // 解析泛型
        Type fieldType = field.getGenericType();
        // 获取真实的泛型类型
        if (fieldType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)fieldType;
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (!(actualTypeArguments[0] instanceof Class)) {
                throw new DeserializeException(field.getType().getName() + " not found");
            }
            Class<?> listType = (Class<?>) actualTypeArguments[0];
            if (classMap.containsKey(listType)){
                arrayList.add(classMap.get(listType));
            }else {
                arrayList.add(listType.getConstructor().newInstance());
            }
        }else {
            arrayList.add(new Object());
        }
    // 通过DeserializeStream反序列化数据
        field.set(this, inputStream.read(arrayList, order, required));
    }

    /**
     * Accepts only the ten array types keyed in classMap, so a String[] field, for example,
     * throws. The shared 32-element sample is passed to read.
     */
    private void readArrayField(DeserializeStream inputStream, Field field, int order, boolean required) throws IllegalAccessException {
        // 通过反射获取数组的真实类型
        if (!classMap.containsKey(field.getType())){
            throw new DeserializeException("unimplemented array type " + field.getType().getName());
        }
        // 通过DeserializeStream反序列化数据
        field.set(this, inputStream.read(classMap.get(field.getType()), order, required));
    }

    /**
     * Dispatches on the field's declared type. Strings and scalars pass read an empty or zero
     * value of that type, together with the annotation's order and required flag. Scalars match by
     * exact class, so a float field falls through to the final throw. Map is tested before List,
     * then nested objects, then arrays. Every failure, including those from the helpers, leaves as
     * a DeserializeException carrying the cause's text.
     */
    private void readField(DeserializeStream inputStream, AnnotatedField annotatedField) {
        FieldAnno anno = annotatedField.anno;
        Field field = annotatedField.field;
        boolean required = anno.required();
        int order = anno.order();
        try {
            // 通过DeserializeStream反序列化基本类型数据
            if (field.getType() == String.class) {
                field.set(this, inputStream.read("", order, required));
            }else if (field.getType() == Integer.class || field.getType() == int.class) {
                field.set(this, inputStream.read(0, order, required));
            }else if (field.getType() == Short.class || field.getType() == short.class) {
                field.set(this, inputStream.read((short)0, order, required));
            }else if (field.getType() == Long.class || field.getType() == long.class) {
                field.set(this, inputStream.read(0L, order, required));
            }else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
                field.set(this, inputStream.read(false, order, required));
            }else if (field.getType() == Byte.class || field.getType() == byte.class) {
                field.set(this, inputStream.read((byte)0, order, required));
            }else if (Map.class.isAssignableFrom(field.getType())) {
                this.readMapField(inputStream, field, order, required);
            }else if (List.class.isAssignableFrom(field.getType())) {
                this.readListField(inputStream, field, order, required);
            }else if (SerializableObject.class.isAssignableFrom(field.getType())) {
                // A nested object's class needs a public no-arg constructor. The fresh instance is
                // handed to read, and read's result is stored.
                field.set(this, inputStream.read(field.getType().getConstructor().newInstance(), order, required));
            }else if (field.getType().isArray()) {
                this.readArrayField(inputStream, field, order, required);
            }else {
                throw new DeserializeException("unimplemented type " + field.getType().getName());
            }
        }catch (Throwable e) {
            throw new DeserializeException("deserialize field " + field.getName() + " error - " + e);
        }
    }

    // 通过反射获取SerializableObject对象的字段
    private List<AnnotatedField> getDeclaredFields(boolean isStatic) {
        // Sees only this class's own declared fields, not those inherited from a superclass.
        Field[] declaredFields = this.getClass().getDeclaredFields();
        ArrayList declaredAnnotatedFields = new ArrayList(declaredFields.length);
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (Field field : declaredFields) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            FieldAnno fieldAnno = field.getAnnotation(FieldAnno.class);
            // With isStatic true, every non-static field gets a synthetic annotation, so
            // unannotated fields are included too. Its order() draws from a counter that advances
            // on every call, and its required() is always false.
            if (isStatic) {
                fieldAnno = new FieldAnno(){

                    @Override
                    public Class<? extends Annotation> annotationType() {
                        return FieldAnno.class;
                    }

                    @Override
                    public int order() {
                        return atomicInteger.incrementAndGet();
                    }

                    @Override
                    public boolean required() {
                        return false;
                    }

                    @Override
                    public boolean skip() {
                        return false;
                    }
                };
            }
            // Makes every non-static field accessible, including fields that the next line drops
            // for lacking an annotation.
            field.setAccessible(true);
            if (fieldAnno == null) continue;
            declaredAnnotatedFields.add(new AnnotatedField(field, fieldAnno));
        }
        // Sorts ascending by order through AnnotatedField.compareTo.
        Collections.sort(declaredAnnotatedFields);
        return declaredAnnotatedFields;
    }

    /**
     * Returns only annotated fields; to and from use this list.
     */
    private List<AnnotatedField> getDeclaredFields() {
        return this.getDeclaredFields(false);
    }

    public void to(SerializeStream outputStream) {
        for (AnnotatedField field : this.getDeclaredFields()) {
            this.writeField(outputStream, field);
        }
    }

    /**
     * Reads fields in the same ascending order that to writes them.
     */
    public void from(DeserializeStream inputStream) {
        for (AnnotatedField field : this.getDeclaredFields()) {
            this.readField(inputStream, field);
        }
    }

    public void from(byte[] arr) {
        // A null array is ignored and leaves all fields untouched.
        if (arr != null) {
            this.from(new DeserializeStream(arr));
        }
    }

    // SerializeStream负责写ByteBuffer
    // 属性写入前通过read/write函数分别反序列化和序列化对象/属性实现
    public byte[] toByteArray() {
        SerializeStream stream = new SerializeStream();
        this.to(stream);
        return stream.toBuffer();
    }

    /**
     * Frames the serialized bytes with a leading big-endian int that holds the total length,
     * header included. Four zero bytes reserve that slot, and the fields are written after them.
     * The slot is then overwritten with the final position, and the position is set back to the
     * end. A 20-byte body gives a header of 24. 128 is only the starting capacity handed to the
     * stream.
     */
    public byte[] toPacket() {
        ByteBuffer buffer = ByteBuffer.allocate(128);
        buffer.putInt(0);
        SerializeStream stream = new SerializeStream(buffer);
        this.to(stream);
        // Uses the stream's buffer, whose position marks the end of what to wrote.
        ByteBuffer outBuffer = stream.getBuffer();
        int len = outBuffer.position();
        ((Buffer) outBuffer).position(0);
        outBuffer.putInt(len);
        ((Buffer) outBuffer).position(len);
        return stream.toBuffer();
    }

    /**
     * Reads the four-byte header and deserializes only when it equals the array length. Otherwise
     * it returns without changing any field. The stream starts right after the header. An array
     * shorter than four bytes makes getInt throw BufferUnderflowException.
     */
    public void fromPacket(byte[] arr) {
        ByteBuffer wrap = ByteBuffer.wrap(arr);
        int len = wrap.getInt();
        if (len == arr.length) {
            DeserializeStream stream = new DeserializeStream(wrap);
            this.from(stream);
        }
    }

    /**
     * Each entry prints as "key : value" one tab deeper. Keys go through toString, so a null key
     * throws.
     */
    private static void mapToLines(LogLines lines, Map<?, ?> map, int tab) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            SerializableObject.toLines(lines, entry.getKey().toString(), entry.getValue(), tab);
        }
    }

    /**
     * List items print without a name prefix.
     */
    private static void listToLines(LogLines lines, List<?> list, int tab) {
        for (Object obj : list) {
            SerializableObject.toLines(lines, null, obj, tab);
        }
    }

    // 将对象按层级格式化为日志行
    private static void toLines(LogLines lines, String name, Object obj, int tab) {
        // A null value prints no line, so a null field disappears from the output. Maps, lists and
        // nested objects open a bracket at this indent and print their contents one tab deeper.
        if (obj == null) {
            return;
        }
        String prefix = name == null ? "" : name + " : ";
        if (obj instanceof Map<?, ?>) {
            lines.append(tab, prefix + "{");
            SerializableObject.mapToLines(lines, CastUtil.cast(obj), tab + 1);
            lines.append(tab, "}");
        } else if (obj instanceof List<?>) {
            lines.append(tab, prefix + "[");
            SerializableObject.listToLines(lines, CastUtil.cast(obj), tab + 1);
            lines.append(tab, "]");
        } else if (obj instanceof SerializableObject) {
            lines.append(tab, prefix + "{");
            ((SerializableObject) CastUtil.cast(obj)).toLines(lines, tab + 1);
            lines.append(tab, "}");
        } else if (obj instanceof String) {
            lines.append(tab, prefix + "\"" + obj + "\"");
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                lines.append(tab, prefix + Arrays.toString((byte[]) obj));
            } else if (obj instanceof int[]) {
                lines.append(tab, prefix + Arrays.toString((int[]) obj));
            } else if (obj instanceof long[]) {
                lines.append(tab, prefix + Arrays.toString((long[]) obj));
            } else if (obj instanceof boolean[]) {
                lines.append(tab, prefix + Arrays.toString((boolean[]) obj));
            } else if (obj instanceof short[]) {
                lines.append(tab, prefix + Arrays.toString((short[]) obj));
            }
        } else {
            lines.append(tab, prefix + obj.toString());
        }
    }

    /**
     * Prints every non-static field by name, annotated or not. A field that cannot be read is
     * skipped with no output.
     */
    public void toLines(LogLines lines, int tab) {
        for (AnnotatedField field : this.getDeclaredFields(true)) {
            try {
                SerializableObject.toLines(lines, field.field.getName(), field.field.get(this), tab);
            }catch (IllegalAccessException iae) {

            }
        }
    }

    /**
     * A field declared as the List interface gets an ArrayList. Any other type must be a concrete
     * list with a public no-arg constructor.
     */
    private List<Object> getListByType(Class<?> fieldType) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List<Object> list = fieldType != List.class ? (List<Object>) CastUtil.cast(fieldType.getConstructor().newInstance()) : new ArrayList<>();
        return list;
    }

    /**
     * A field declared as the Map interface gets a HashMap. Any other type is built by its public
     * no-arg constructor.
     */
    private Map<Object, Object> getMapByType(Class<?> fieldType) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<Object, Object> map = fieldType != Map.class ? (Map<Object, Object>) CastUtil.cast(fieldType.getConstructor().newInstance()) : new HashMap<Object, Object>();
        return map;
    }

    /**
     * Supported types: a String from a random UUID, scalars from RANDOM, a byte[] of length 0 to
     * 31, and a nested SerializableObject filled by its own random(). Any other type throws
     * SerializeException, including every array type except byte[].
     */
    private Object randomValue(Class<?> objectType) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Object object = null;
        if (objectType == String.class) {
            object = UUID.randomUUID().toString();
        } else if (objectType == Byte.class || objectType == Byte.TYPE) {
            object = (byte) RANDOM.nextInt();
        } else if (objectType == Short.class || objectType == Short.TYPE) {
            object = (short) RANDOM.nextInt();
        } else if (objectType == Integer.class || objectType == Integer.TYPE) {
            object = RANDOM.nextInt();
        } else if (objectType == Long.class || objectType == Long.TYPE) {
            object = RANDOM.nextLong();
        } else if (objectType == Boolean.class || objectType == Boolean.TYPE) {
            object = RANDOM.nextBoolean();
        } else if (objectType == byte[].class) {
            byte[] arr = new byte[RANDOM.nextInt(32)];
            RANDOM.nextBytes(arr);
            object = arr;
        } else if (SerializableObject.class.isAssignableFrom(objectType)) {
            SerializableObject obj = (SerializableObject) CastUtil.cast(objectType.getConstructor().newInstance());
            obj.random();
            object = obj;
        } else {
            throw new SerializeException("cannot init random value of type : " + objectType.getName());
        }
        return object;
    }

    /**
     * Fills a fresh map with 0 to 15 random entries of the declared key and value classes. Equal
     * random keys overwrite each other, so a Map<Boolean, ...> ends with at most two entries. A
     * raw map, or a type argument that is not a Class, throws.
     */
    private void randomMapField(Field field) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<Object, Object> map = this.getMapByType(field.getType());
        // Map泛型
        Type fieldType = field.getGenericType();
        Class<?> keyType = null;
        Class<?> vt = null;
        if (fieldType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)CastUtil.cast(fieldType);
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (!(actualTypeArguments[0] instanceof Class && actualTypeArguments[1] instanceof Class)) {
                throw new SerializeException(field.getType().getName() + " not found");
            }
            keyType = (Class<?>) actualTypeArguments[0];
            vt = (Class<?>) actualTypeArguments[1];
        }else {
            throw new DeserializeException("Map " + field.getName() + " is not parameterized");
        }

        // 随机填充Map
        int len = RANDOM.nextInt(16);
        for (int i = 0; i < len; i++) {
            map.put(this.randomValue(keyType), this.randomValue(vt));
        }
        field.set(this, map);
    }

    /**
     * Fills a fresh list with 0 to 15 random elements of the declared element class. A raw list,
     * or an element type that is not a Class, throws.
     */
    private void randomListField(Field field) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List<Object> list = this.getListByType(field.getType());
        Type fieldType = field.getGenericType();
        if (fieldType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType)fieldType;
            Type[] actualTypeArguments = pt.getActualTypeArguments();
            if (!(actualTypeArguments[0] instanceof Class)) {
                throw new DeserializeException(field.getType().getName() + " not found");
            }
            Class<?> listType = (Class<?>) actualTypeArguments[0];
            int len = RANDOM.nextInt(16);
            for (int i = 0; i < len; i++) {
                list.add(this.randomValue(listType));
            }
            field.set(this, list);
        }else {
            throw new DeserializeException("List " + field.getName() + " is not parameterized");
        }
    }

    /**
     * Chooses map, list or single-value filling by the declared type, and wraps any failure in
     * DeserializeException.
     */
    private void randomField(Field field) {
        try {
            if (Map.class.isAssignableFrom(field.getType())) {
                this.randomMapField(field);
            } else if (List.class.isAssignableFrom(field.getType())) {
                this.randomListField(field);
            } else {
                field.set(this, this.randomValue(field.getType()));
            }
        }catch (Throwable e) {
            throw new DeserializeException("deserialize field " + field.getName() + " error - " + e);
        }
    }

    /**
     * Randomizes every non-static field, annotated or not, and recurses into nested objects. A
     * field of an unsupported type aborts with an exception, and the fields before it stay
     * changed.
     */
    public void random() {
        for (AnnotatedField field : this.getDeclaredFields(true)) {
            this.randomField(field.field);
        }
    }

    @Override
    public String toString() {
        // Renders the object as an indented block: an opening brace, the fields one tab deep, then
        // a closing brace.
        LogLines lines = new LogLines();
        lines.append(0, "{");
        this.toLines(lines, 1);
        lines.append(0, "}");
        return lines.toString();
    }

    /**
     * Copies into a fresh map of the field's declared type, passing each key and value through
     * copyValue.
     */
    private void copyMapField(Field field, Map<?, ?> value) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        Map<Object, Object> map = this.getMapByType(field.getType());
        for (Map.Entry<?, ?> entry : value.entrySet()){
            map.put(this.copyValue(entry.getKey()), this.copyValue(entry.getValue()));
        }
        field.set(this, map);
    }

    /**
     * Copies into a fresh list of the field's declared type, passing each element through
     * copyValue.
     */
    private void copyListField(Field field, List<?> value) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        List<Object> list = this.getListByType(field.getType());
        for (Object obj : value) {
            list.add(this.copyValue(obj));
        }
        field.set(this, list);
    }

    /**
     * Deep-copies only byte arrays and nested SerializableObject values. A nested copy needs a
     * public no-arg constructor on the value's class and recurses through copy. Every other value,
     * including other arrays and mutable objects, is returned as the same reference.
     */
    private Object copyValue(Object value) throws NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        if (value == null) {
            return null;
        }
        if (value.getClass() == String.class) {
            return String.valueOf(value);
        } else if (value.getClass() == byte[].class) {
            byte[] arr = (byte[]) value;
            return Arrays.copyOf(arr, arr.length);
        } else if (value.getClass() == Byte.class) {
            return value;
        } else if (value instanceof SerializableObject) {
            SerializableObject obj = (SerializableObject)CastUtil.cast(value.getClass().getConstructor().newInstance());
            obj.copy((SerializableObject)CastUtil.cast(value));
            return obj;
        } else {
            return value;
        }
    }

    /**
     * obj must be an instance of the class that declares the field, or field.get throws; that
     * error is wrapped in DeserializeException. Non-null maps and lists are rebuilt, so the copy
     * does not share the source's container.
     */
    public void copyField(Field field, Object obj) {
        try {
            // Map实体拷贝
            // A null source Map or List is copied as null by the last branch.
            if (Map.class.isAssignableFrom(field.getType()) && field.get(obj) != null) {
                this.copyMapField(field, (Map<?,?>)CastUtil.cast(field.get(obj)));
            } else if (List.class.isAssignableFrom(field.getType()) && field.get(obj) != null) {
                this.copyListField(field, (List<?>)CastUtil.cast(field.get(obj)));
            } else {
                field.set(this, this.copyValue(field.get(obj)));
            }
        }catch (Throwable e) {
            throw new DeserializeException("deserialize field " + field.getName() + " error - " + e);
        }
    }

    /**
     * Copies every non-static field of this class from value, annotated or not. A null value
     * leaves this object unchanged.
     */
    public void copy(SerializableObject value) {
        if (value == null) {
            return;
        }
        for (AnnotatedField field : this.getDeclaredFields(true)) {
            this.copyField(field.field, value);
        }
    }

    /**
     * Pairs a field with the annotation that supplies its sort order.
     */
    private static class AnnotatedField implements Comparable<AnnotatedField> {
        public Field field;
        public FieldAnno anno;

        public AnnotatedField(Field field, FieldAnno anno) {
            this.field = field;
            this.anno = anno;
        }

        @Override
        public int compareTo(AnnotatedField o) {
            // Subtracting orders sorts ascending: orders 1 and 3 give -2, so order 1 comes first.
            return (this.anno.order() - o.anno.order());
        }
    }

}
