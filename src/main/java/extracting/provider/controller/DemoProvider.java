/*
 * Exposes one POST endpoint, /relation, which prints the posted data parameter to standard output
 * and always replies with the same fixed Chinese string.
 */
package extracting.provider.controller;

import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
class DemoProvider {
	@Autowired
	private DiscoveryClient discoveryClient;

	/**
	 * 测试
	 */
	@ApiOperation(value = "这是一个测试的API", notes = "直接输出打印")
	@RequestMapping(value = "/relation", method = RequestMethod.POST)
	public String relation(String data) {
		// data is bound from the request parameter of that name; when it is absent, the value is
		// null and "null" is printed.
		System.out.println(data);
		return "服务器";

	}

}
