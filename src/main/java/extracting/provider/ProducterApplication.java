/*
 * Boots the provider as a Spring web application that registers with service discovery, scans the
 * mapper package for MyBatis mapper interfaces, and turns on Swagger API documentation.
 */
package extracting.provider;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableDiscoveryClient
@SpringBootApplication
@MapperScan("extracting.provider.mapper")
@EnableSwagger2
public class ProducterApplication {

	public static void main(String[] args) {
		new SpringApplicationBuilder(ProducterApplication.class).web(true).run(args);
	}
}
