/*
 * Holds a camera channel's supplement-light settings and binds them to JSON through Gson. The
 * @JsonAdapter annotation makes Gson route this class through Wrapper, which lets Gson's
 * field-by-field adapter do the binding and only adds or strips the outer "SupplementLight"
 * object. EventIntelligenceModeCfg carries no such annotation, so it reads and writes as a plain
 * nested object inside the settings.
 */
package com.hikvision.hikconnect.convergence.api.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The supplement light settings of one camera channel as the device keeps them: the mode
 * (close, irLight, whiteLight, colorVuWhiteLight, eventIntelligence), the brightness regulation
 * mode, the manual brightness of the white and IR lights (0..100) and the settings of the
 * eventIntelligence mode. On the wire it sits inside a "SupplementLight" object.
 */
@JsonAdapter(SupplementLightModel.Wrapper.class)
public class SupplementLightModel {

    private String supplementLightMode;
    private String mixedLightBrightnessRegulatMode;
    /**
     * Boxed so that a missing key reads as null rather than 0, which tells "not sent" apart from a
     * brightness of 0. With Gson's default settings null fields are left out on write, so a partly
     * filled model sends only the keys that were set.
     */
    private Integer whiteLightBrightness;
    private Integer irLightBrightness;
    private EventIntelligenceModeCfg eventIntelligenceModeCfg;

    public String getSupplementLightMode() {
        return supplementLightMode;
    }

    public void setSupplementLightMode(String supplementLightMode) {
        this.supplementLightMode = supplementLightMode;
    }

    public String getMixedLightBrightnessRegulatMode() {
        return mixedLightBrightnessRegulatMode;
    }

    public void setMixedLightBrightnessRegulatMode(String mixedLightBrightnessRegulatMode) {
        this.mixedLightBrightnessRegulatMode = mixedLightBrightnessRegulatMode;
    }

    public Integer getWhiteLightBrightness() {
        return whiteLightBrightness;
    }

    public void setWhiteLightBrightness(Integer whiteLightBrightness) {
        this.whiteLightBrightness = whiteLightBrightness;
    }

    public Integer getIrLightBrightness() {
        return irLightBrightness;
    }

    public void setIrLightBrightness(Integer irLightBrightness) {
        this.irLightBrightness = irLightBrightness;
    }

    public EventIntelligenceModeCfg getEventIntelligenceModeCfg() {
        return eventIntelligenceModeCfg;
    }

    public void setEventIntelligenceModeCfg(EventIntelligenceModeCfg eventIntelligenceModeCfg) {
        this.eventIntelligenceModeCfg = eventIntelligenceModeCfg;
    }

    /** The light settings used in the eventIntelligence mode. */
    public static class EventIntelligenceModeCfg {
        private String brightnessRegulatMode;
        private Integer whiteLightBrightness;
        private Integer irLightBrightness;

        public String getBrightnessRegulatMode() {
            return brightnessRegulatMode;
        }

        public void setBrightnessRegulatMode(String brightnessRegulatMode) {
            this.brightnessRegulatMode = brightnessRegulatMode;
        }

        public Integer getWhiteLightBrightness() {
            return whiteLightBrightness;
        }

        public void setWhiteLightBrightness(Integer whiteLightBrightness) {
            this.whiteLightBrightness = whiteLightBrightness;
        }

        public Integer getIrLightBrightness() {
            return irLightBrightness;
        }

        public void setIrLightBrightness(Integer irLightBrightness) {
            this.irLightBrightness = irLightBrightness;
        }
    }

    /** Reads the model out of its "SupplementLight" object (or bare) and writes it inside one. */
    public static class Wrapper implements TypeAdapterFactory {
        private static final String KEY = "SupplementLight";

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory and returns the adapter Gson would otherwise
            // use, the reflective one by default. Asking gson.getAdapter(type) here would hand
            // back this same wrapping adapter and recurse without end.
            final TypeAdapter<T> fields = gson.getDelegateAdapter(this, type);
            // Reads and writes raw JSON trees, so the outer key can be checked or added before the
            // fields are bound.
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // A null model is written as JSON null, not as {"SupplementLight":null}.
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    // Example with default field names: mode "irLight" and IR brightness 50 become
                    // {"SupplementLight":{"supplementLightMode":"irLight","irLightBrightness":50}},
                    // with null fields left out.
                    JsonObject wrapped = new JsonObject();
                    wrapped.add(KEY, fields.toJsonTree(value));
                    elements.write(out, wrapped);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement element = elements.read(in);
                    // A JSON null gives a null model without reaching the delegate.
                    if (element == null || element.isJsonNull()) {
                        return null;
                    }
                    // Unwraps only when the key is present, so {"SupplementLight":{...}} and a
                    // bare {...} with the same fields read the same. In the wrapped case, any keys
                    // beside "SupplementLight" are dropped.
                    if (element.isJsonObject() && element.getAsJsonObject().has(KEY)) {
                        element = element.getAsJsonObject().get(KEY);
                    }
                    return fields.fromJsonTree(element);
                }
            };
        }
    }
}
