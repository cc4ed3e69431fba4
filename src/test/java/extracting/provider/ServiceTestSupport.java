package extracting.provider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.autoconfigure.web.servlet.MockMvcPrint;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The whole service on the local MariaDB, with the model services pointed at the tests' receiver.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {
		"parsing.relation.url=http://localhost:" + ModelServiceReceiver.PORT + "/relation",
		"parsing.relation.python.url=http://localhost:" + ModelServiceReceiver.PORT + "/caiwu",
		"parsing.relation.ner.python.url=http://localhost:" + ModelServiceReceiver.PORT + "/ner",
		"parsing.text.url=target/test-logs/" })
@AutoConfigureMockMvc(print = MockMvcPrint.NONE)
public abstract class ServiceTestSupport {
	/** Keeps the ids of one run apart from rows left by earlier runs. */
	protected static final String RUN = Long.toString(System.currentTimeMillis(), 36);
	// Field initialisation starts the receiver before any test posts. get() only starts the server
	// on the first call.
	protected final ModelServiceReceiver receiver = ModelServiceReceiver.get();
	@Autowired
	protected MockMvc mockMvc;
	@Autowired
	protected JdbcTemplate jdbcTemplate;

	/** What the run prints to standard output. */
	public static String printed(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// While the run lasts, output from any thread goes into the buffer.
		System.setOut(new PrintStream(bytes));
		try {
			run.run();
		} finally {
			// Restored in finally, so a failing run does not leave standard output captured.
			System.setOut(out);
		}
		// Decoded with the platform charset, the same one the PrintStream encoded with.
		return bytes.toString();
	}

	protected int count(String sql, Object... args) {
		// A null result would fail on unboxing, so pass only queries that always return a row,
		// such as COUNT or COALESCE.
		return jdbcTemplate.queryForObject(sql, Integer.class, args);
	}
}
