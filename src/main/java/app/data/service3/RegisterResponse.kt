/*
 * Registration reply that carries only the fields inherited from SubmitResponse.
 */
package app.data.service3

import app.data.response.SubmitResponse

class RegisterResponse : SubmitResponse()
