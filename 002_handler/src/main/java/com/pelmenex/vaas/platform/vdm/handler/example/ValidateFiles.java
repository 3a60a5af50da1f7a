package com.pelmenex.vaas.platform.vdm.handler.example;

import com.pelmenex.vaas.platform.vdm.handler.Validator;

import java.io.File;
import java.io.FileInputStream;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Example: validates an item file against a VDM file.<br>
 * Usage: ValidateFiles &lt;vdm.json&gt; &lt;item.json&gt;
 */
public class ValidateFiles {

	public static void main(String[] args) throws Exception {
		// args[0] is the VDM and args[1] the item; the program prints true or false.
		Validator validator = new Validator(new FileInputStream(args[0]));
		System.out.println(validator.validate(new ObjectMapper().readTree(new File(args[1]))));
	}
}
