/*
 * Static helpers that convert between Java objects, JSON text and flat maps, and that turn an
 * Indicators record into one spreadsheet-style row of twelve strings. Jackson handles bean
 * conversion and json-lib handles map conversion. Each call builds its own mapper, so calls share
 * no state.
 */
package extracting.provider.utils.common;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import extracting.provider.model.Indicators;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class JsonUtil {

	/**
	*
	* 对象转json
	*/
	public static String bean2Json(Object obj) throws IOException  {
	    if (obj==null) {
	      return null;
	    }

	    ObjectMapper mapper = new ObjectMapper();
	    StringWriter sw = new StringWriter();
	    JsonGenerator gen = new JsonFactory().createJsonGenerator(sw);
	    mapper.writeValue(gen, obj);
	    // Closing the generator flushes its buffered output into sw, so reading sw before this
	    // could return incomplete text.
	    gen.close();

	    return sw.toString();

	  }

	public static <T> T json2Bean(String jsonStr, Class<T> objClass) throws JsonParseException, JsonMappingException, IOException {
	    // Only null and the empty string return null early; a whitespace-only string still goes on
	    // to readValue.
	    if (jsonStr == null || "".equals(jsonStr)) {
	      return null;
	    }

	    ObjectMapper mapper = new ObjectMapper();

	    // JSON properties with no matching field on objClass are skipped instead of failing the
	    // read.
	    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	    return mapper.readValue(jsonStr, objClass);
	  }

	/**
	 * 将json串转成Map
	 */
	public static Map<String, Object> jsonToHashMap(String jsonStr){
		if (!StringUtils.isBlank(jsonStr)) {
		      Map<String, Object> data = new LinkedHashMap<String, Object>();
		      //将json字符串转换成jsonObject对象
		      @SuppressWarnings("deprecation")
			JSONObject jsonObject = JSONObject.fromObject(jsonStr);
		      if (jsonObject!=null) {
		      	@SuppressWarnings("unchecked")
		      	Iterator<String> it = jsonObject.keys();
		  		//遍历jsonObject数据，添加到Map对象
		  		while (it.hasNext()) {
		  		    String key = it.next();
		  		    // Every value is stored through getString, so a number 1 arrives as the String
		  		    // "1" and a nested object arrives as its JSON text.
		  		    String value = jsonObject.getString(key);
		  		    data.put(key, value);
		  		}
			}
			return data;
		}
		// Blank input yields an empty map, not null.
		return new LinkedHashMap<String, Object>();

	}

	public static List<String> beanToList(Indicators indicators){
		List<String> list = new ArrayList<String>();
		// The twelve header labels here and the twelve getters below must stay in the same order
		// and count, so that column i of the header row matches column i of each data row.
		if(indicators==null){
			list.add("时间解析前句子");
			list.add("时间解析后句子");
			list.add("时间");
			list.add("时间坐标");
			list.add("指标名");
			list.add("指标名坐标");
			list.add("限定词");
			list.add("限定词坐标");
			list.add("属性");
			list.add("属性坐标");
			list.add("值");
			list.add("值坐标");
		}else{
			list.add(indicators.getTextOld());
			list.add(indicators.getText());
			list.add(indicators.getReportDate());
			list.add(indicators.getTimeIndexExcel());
			list.add(indicators.getIndicatorName());
			list.add(indicators.getIndexExcel());
			list.add(indicators.getQualifier());
			list.add(indicators.getQualifierIndex());
			list.add(indicators.getAttribute());
			list.add(indicators.getAttributeIndex());
			list.add(indicators.getValue());
			list.add(indicators.getValueIndexExcel());
		}
		return list;
	}

}
