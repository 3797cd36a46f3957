package com.brinovex.test.subway;

import com.brinovex.test.subway.annotations.ApiSchema;
import com.brinovex.test.subway.messages.APIMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SubwayMessageParser {

    private static final String API_PACKAGE = "com.brinovex.test.subway.messages";

    /*
     * Transforms String data from the network into a java object.
     * Using the ApiSchema annotation, this code uses reflection to map the raw data to java fields
     * and returns an APIMessage object which corresponds to the network data.
     *
     * Extra data at the end is ignored, so long as it is separated by spaces.
     */
    public static APIMessage parseApiMessage(String message) {
        try {
            // Tokens are split on single spaces. Two spaces in a row give an empty token and shift
            // every later field.
            String[] parts = message.split(" ");
            // The first token is the simple class name, for example "OrderStatus".
            String qualifiedClassName = API_PACKAGE + "." + parts[0];
            Class messageClass = Class.forName(qualifiedClassName);
            APIMessage result = (APIMessage) messageClass.newInstance();
            ApiSchema schema = (ApiSchema) messageClass.getAnnotation(ApiSchema.class);
            String[] fields = schema.fields().split(" ");
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i];
                Field field = messageClass.getDeclaredField(fieldName);
                // orderId becomes setOrderId, and the setter must take exactly the field's
                // declared type.
                String methodName = "set" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
                // Field i reads token i + 1, so in the sample "635004" sets orderId. Too few
                // tokens throws, which yields null.
                Object value = convertValue(parts[i + 1], field.getType());
                Method method = messageClass.getMethod(methodName, field.getType());
                method.invoke(result, value);
            }
            result.setMessage(message);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse or reflection failure ends here with null after the stack trace is printed.
        return null;
    }

    /**
     * Only long, double and int are converted. Every other type gets the raw token, so such fields
     * must be String.
     */
    private static Object convertValue(String data, Class<?> type) {
        if (type.equals(long.class)) {
            return Long.parseLong(data);
        }

        if (type.equals(double.class)) {
            return Double.parseDouble(data);
        }

        if (type.equals(int.class)) {
            return Integer.parseInt(data);
        }
        return data;
    }

    public static void main(String[] args) {
        String testMessage = "OrderStatus 635004 2645033 UNKNOWN ORDER_NOT_FOUND null B 0.00 0 0.00 0";
        APIMessage message = parseApiMessage(testMessage);
        System.out.println(message);
    }
}
