/*
 * JAX-RS provider that turns JSON request bodies into Java objects and Java objects back into JSON
 * response bodies, using one shared Gson instance. Both isReadable and isWriteable accept every
 * type, so the runtime sends every entity of the annotated JSON media type through readFrom and
 * writeTo. Both directions use UTF-8 and the generic type, so parameterized targets such as a list
 * of maps keep their element types.
 */
package com.pelmenex.vaas.platform.middleware.common.rabbitmq.mgmt.handler;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

/**
 * Reads and writes JSON entities through Gson.
 */
@Provider
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class GsonMessageBodyHandler implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

	private final Gson gson = new Gson();

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Accepts any class; which media types reach this provider is decided by the @Consumes and
		// @Produces annotations, not here.
		return true;
	}

	@Override
	public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) {
		Reader reader = new InputStreamReader(entityStream, StandardCharsets.UTF_8);
		// genericType is passed rather than type, because the raw class would lose the type
		// arguments of a parameterized target. The reader is left open because the entity stream
		// belongs to the runtime.
		return gson.fromJson(reader, genericType);
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return true;
	}

	@Override
	public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		Writer writer = new OutputStreamWriter(entityStream, StandardCharsets.UTF_8);
		gson.toJson(object, genericType, writer);
		// OutputStreamWriter buffers characters and this writer is never closed, so without the
		// flush part of the JSON could stay in its buffer and never reach the entity stream.
		writer.flush();
	}
}
